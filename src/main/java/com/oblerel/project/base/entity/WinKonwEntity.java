/*
 * Holds one goods round with participant counts, draw data and a countdown, plus a nick name and a
 * play count.
 */
package com.oblerel.project.base.entity;

public class WinKonwEntity {
	public String id;
	public String goods_type_id;
	public String good_period;
	public String good_id;
	public String good_name;
	public String good_header;
	public String good_href;
	public String good_price;
	public String good_single_price;
	public String now_people;
	public String need_people;
	public String progress;
	/**
	 * create_time is a long here, unlike the string create_time in the other round classes, and it
	 * reads 0 when unset.
	 */
	public long create_time;
	public String click_num;
	public String good_imgs;
	public String lottery_num_id;
	// 中奖用户id
	public String win_user_id;
	public String lottery_time;
	public String content;
	public String is_bask;
	public String win_num;
	public String status;
	public String order_id;
	public String is_get_caipiao;
	// 倒计时相关
	public String daojishi_time;
	public String daojishi_message;
	public String is_show_daojishi;
	/** SystemClock.elapsedRealtime() at which the countdown ends, set when the row is first bound. */
	public long daojishi_end;
	
	public String nick_name;
	
	public String play_num;
}
