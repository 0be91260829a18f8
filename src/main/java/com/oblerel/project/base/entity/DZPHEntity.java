/*
 * Holds one operation record: a value with its unit, a time, and a nick name that starts null.
 */
package com.oblerel.project.base.entity;

public class DZPHEntity {

	public String id;
	public String operate_value;
	public String value_unit;
	public String create_time;
	public String nick_name = null;
}
