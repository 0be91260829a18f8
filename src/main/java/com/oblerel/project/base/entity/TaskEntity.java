/*
 * Holds one task: its id, image, remark, title and score type.
 */
package com.oblerel.project.base.entity;

public class TaskEntity {

	public String id;
	public String img;
	public String remark;
	public String title;
	public String score_type;
}
