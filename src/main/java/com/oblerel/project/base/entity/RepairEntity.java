/*
 * Holds an Android version string, a show flag, a title and a description.
 */
package com.oblerel.project.base.entity;

public class RepairEntity {

	public String AndroidVersion;
	public String isShow;
	public String title;
	public String desc;
}
