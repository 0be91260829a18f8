/*
 * Holds a user's profile: identity, contact and password strings, money, score and level data,
 * payment, push id, cart count and share info.
 */
package com.oblerel.project.base.entity;

public class UserEntity {

	/**
	 * id starts as an empty string, while the other reference fields start null.
	 */
	public String id = "";
	public String user_is_sign;
	public String is_robot;
	public String login_id;
	public String nick_name;
	public String user_tel;
	public String password;
	public String user_header;
	public String user_ip;
	public String user_ip_address;
	/**
	 * user_money is a float that defaults to 0, while user_money_all stays a string.
	 */
	public float user_money;
	public String user_money_all;
	public String level_name;
	public String user_score;
	public String user_score_all;
	public String win_time;
	public String app_login_id;
	public String payment_id;
	public String payment_name;
	public String recommend_user_id;
	public String create_time;
	public String jpush_id;

	public String shoppCartNum;

	public String share_url;
	public String share_img;
}
