/*
 * Holds one id, type and value triple, all strings.
 */
package com.oblerel.project.base.entity;

public class ServiceEntity {

	public String id;
	public String type;
	public String value;
}
