/*
 * Holds one money record: an amount, its type and a creation time, all as strings.
 */
package com.oblerel.project.base.entity;

public class CZHEntity {

	public String get_money;
	public String type;
	public String create_time;
}
