/*
 * Holds two unnamed string values and a creation time.
 */
package com.oblerel.project.base.entity;

public class JLHEntity {

	public String value1;
	public String value2;
	public String create_time;
}
