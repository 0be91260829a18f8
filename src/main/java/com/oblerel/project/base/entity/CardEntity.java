/*
 * Holds one ticket: its name, value, use condition, validity date, status and creation time, all
 * as strings.
 */
package com.oblerel.project.base.entity;

public class CardEntity {

	public String id;
	public String ticket_name;
	public String ticket_value;
	public String ticket_condition;
	public String valid_date;
	public String status;
	public String create_time;
}
