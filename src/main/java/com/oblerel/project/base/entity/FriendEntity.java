/*
 * Holds one user profile in a friend list: identity and referral ids, contact, money and score
 * totals, header image, IP location, payment name, share link and win time, all as strings.
 */
package com.oblerel.project.base.entity;

public class FriendEntity {

	public String id;
	public String is_robot;
	public String login_id;
	public String recommend_user_id;
	public String nick_name;
	public String user_tel;

	public String user_money;
	public String user_money_all;
	public String fight_record_num;
	public String user_score;
	public String user_score_all;

	public String user_header;
	public String user_ip;
	public String user_ip_address;
	public String app_login_id;
	public String payment_name;
	public String create_time;
	
	public String share_url;
	public String win_time;

}
