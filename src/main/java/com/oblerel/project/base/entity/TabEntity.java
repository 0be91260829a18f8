/*
 * Holds one goods type: its id, name, header image and remark.
 */
package com.oblerel.project.base.entity;

public class TabEntity {
	public String id;
	public String goods_type_name;
	public String goods_type_header;
	public String remark;

	
}
