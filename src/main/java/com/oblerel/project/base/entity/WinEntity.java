/*
 * Describes one won goods round with its delivery: order and courier details and the consignee's
 * name, phone and address. It is Serializable with a fixed version id, so removing or retyping
 * fields can stop older serialized copies from reading back.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;

public class WinEntity implements Serializable {

	private static final long serialVersionUID = 2163938896575584940L;
	public String id;
	public String is_bask;
	public String order_id;
	public String good_header;
	public String good_name;
	public String good_period;
	public String lottery_time;
	public String count_num;
	public String need_people;
	public String order_status;
	public String courier_name;
	public String courier_id;
	public String good_price;
	public String win_num;
	public String consignee_name;
	public String consignee_tel;
	public String consignee_address;
}
