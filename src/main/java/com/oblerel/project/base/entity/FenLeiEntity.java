/*
 * Wraps a single name given at construction, and there is no no-argument constructor.
 */
package com.oblerel.project.base.entity;

public class FenLeiEntity {

	public String name;

	public FenLeiEntity(String name) {
		this.name = name;
	}
}
