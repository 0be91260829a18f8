/*
 * Holds one message: its id, title, link and creation time.
 */
package com.oblerel.project.base.entity;

public class MessageEntity {

	public String id;
	public String title;
	public String href;
	public String create_time;
}
