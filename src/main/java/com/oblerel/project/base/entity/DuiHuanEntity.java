/*
 * Wraps a single string set at construction, and there is no no-argument constructor.
 */
package com.oblerel.project.base.entity;

public class DuiHuanEntity {
	
	public String str;

	public DuiHuanEntity(String str){
		this.str = str;
	}
}
