/*
 * Describes one goods round in a list: counts, price, header and name, plus the winner's name,
 * fight time, number, user id and draw time, all as strings.
 */
package com.oblerel.project.base.entity;

public class ShopEntity {

	public String id;
	public String count_num;
	public String good_period;
	public String need_people;
	public String good_single_price;
	public String good_header;
	public String good_name;
	public String good_id;
	public String nick_name;
	public String win_fight_time;
	public String status;
	public String progress;
	public String now_people;
	public String win_num;
	public String lottery_time;
	public String win_user_id;
}
