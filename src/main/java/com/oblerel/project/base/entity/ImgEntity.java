/*
 * Wraps one image URL, set either through the constructor or afterwards.
 */
package com.oblerel.project.base.entity;

public class ImgEntity {
	public String imgUrl;

	public ImgEntity() {
	}

	public ImgEntity(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
