/*
 * Holds one cart line for a goods round. The buy count and unit price are ints that default to 0,
 * while the other fields are strings.
 */
package com.oblerel.project.base.entity;

public class ShopCarEntity {

	public String id;
	public String goods_id;
	public String goods_type_name;
	public String user_id;
	public String goods_fight_id;
	public String need_people;
	public String now_people;
	public String progress;
	public String good_name;
	public int goods_buy_num;
	public int good_single_price;
	public String create_time;
	public String good_header;
}
