package com.oblerel.project.base.entity;

public class ShareEntity {

	/**
	 * The fields given a value here start as empty strings; content, imgs and the fields after create_time start as null.
	 */
	public String id = "";
	public String nick_name = "";
	public String user_header = "";
	public String user_id = "";
	public String content;
	public String imgs;
	public String goods_fight_id = "";
	public String create_time = "";

	public String good_name;
	public String title;
	public String count_num;
	public String lottery_time;
	public String good_period;
	public String share_url;
	public String win_num;
}
