/*
 * Carries one goods round: its price, participant counts and progress, draw time and result, and
 * the winner's details in a nested record.
 */
package com.oblerel.project.base.entity;

public class AnswerEntity {
	public String id;
	public String goods_type_id;
	public String good_period;
	public String good_id;
	public String good_name;
	public String good_header;
	public String good_price;
	public String good_single_price;
	public String now_people;
	public String need_people;
	public String progress;
	public String click_num;
	public String good_imgs;
	public String lottery_num_id;
	public String win_user_id;
	public String lottery_time;
	public String content;
	public String is_bask;
	public String win_num;
	public String status;
	public String order_id;
	public String is_get_caipiao;
	public String create_time;
	/**
	 * This field's type is the nested AnswerEntity.WinEntity, which shadows the top-level
	 * WinEntity of the same package inside this class.
	 */
	public WinEntity win_user;
	public String good_href ;
	
	/**
	 * Being non-static, an instance can only be created through an enclosing AnswerEntity.
	 */
	public class WinEntity {
		public String id;
		public String user_header;
		public String nick_name;
		public String user_ip;
		public String fight_time;
		public String LotteryRegion;
		public String user_ip_address;
		public String win_user_position;
	}
}
