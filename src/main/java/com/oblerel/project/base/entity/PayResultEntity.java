/*
 * Summarises one bought goods line: goods name, header, period, unit price and bought count, all
 * as strings. The class is Serializable.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;

public class PayResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String good_header;
	public String good_name;
	public String good_period;
	public String good_single_price;
	public String goods_buy_num;
}
