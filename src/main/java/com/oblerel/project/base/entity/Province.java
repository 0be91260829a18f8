/*
 * Pairs a numeric id, 0 by default, with an address string. It is Serializable so AddressEntity's
 * list of these can serialize.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;

public class Province implements Serializable {

	private static final long serialVersionUID = 600304557036901585L;
	public int id;
	public String addr;
}
