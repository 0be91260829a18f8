/*
 * Describes one participant: fight numbers, count and time, plus user id, name, header and IP
 * location.
 */
package com.oblerel.project.base.entity;

public class JoinerEntity {

	public String fight_num;
	public String count_num;
	public String fight_time_all;
	public String user_id;
	public String nick_name;
	public String user_header;
	public String user_ip;
	public String user_ip_address;
}
