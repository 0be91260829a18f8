/*
 * Holds one payment option with its name, status, number and flag strings.
 */
package com.oblerel.project.base.entity;

public class PayTypeEntity {

	public String type_name;
	public String type_status;
	public String number;
	public String flag;
}
