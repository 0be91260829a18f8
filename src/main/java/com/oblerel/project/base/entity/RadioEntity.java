/*
 * Holds one notice that links a nick name to a goods name and period.
 */
package com.oblerel.project.base.entity;

public class RadioEntity {
	public String id;
	public String nick_name;
	public String good_name;
	public String good_period;

}
