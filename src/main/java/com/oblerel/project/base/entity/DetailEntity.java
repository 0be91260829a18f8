/*
 * Groups the data for one goods round's detail: the round with its winner and next round, a list
 * of fight numbers, a list of first fight times and a version string. All four nested types are
 * non-static inner classes, so each instance needs an enclosing DetailEntity.
 */
package com.oblerel.project.base.entity;

import java.util.List;

public class DetailEntity {
	
	public GoodsFightEntity goodsFightMap ;
	public List<MyFightEntity> myFightList; 
	public List<FirstEntity> firstFightList;
	public String version;

	public class MyFightEntity {
		public String fight_num;
	}
	
	public class GoodsFightEntity{
		
		public String id;
		public String good_id;
		public String good_header;
		public String good_imgs;
		public String good_href;
		public String good_name;
		public String good_price;
		public String good_single_price;
		public String need_people;
		public String progress;
		public String good_period;
		public String now_people;
		public String status;
		public String lottery_time;
		public String goods_type_id;
		public String lottery_num_id;
		public String win_user_id;
		public String win_num;
		public String content;
		public String click_num;
		public String is_bask;
		public String order_id;
		public String is_get_caipiao;
		public String create_time;
		public String daojishi_time;
		public String daojishi_message;
		public String is_show_daojishi;
		public String is_next;
		/**
		 * The type here is DetailEntity.WinEntity, not the top-level WinEntity or
		 * AnswerEntity.WinEntity, and it carries only five winner fields.
		 */
		public WinEntity win_user;
		public NextEntity next_fight;
	}

	public class NextEntity{
		
		public String id;
		public String good_period;
	}
	public class WinEntity{
		
		public String id;
		public String user_header;
		public String nick_name;
		public String fight_time;
		public String user_ip_address;
	}
	
	public class FirstEntity {
		public String fight_time;
	}
}
