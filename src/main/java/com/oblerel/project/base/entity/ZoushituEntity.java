/*
 * Holds one period's winning and bought numbers, its places and the winning user.
 */
package com.oblerel.project.base.entity;

public class ZoushituEntity {

	public String place;
	public String good_period;
	public String win_number;
	public String buy_number;
	public String win_place;
	public String win_user;
}
