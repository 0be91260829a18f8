/*
 * Holds one listing entry: description, image, link, title and four flags kept as strings.
 */
package com.oblerel.project.base.entity;

public class FindEntity {

	public String desc;
	public String img;
	public String url;
	public String title;
	public String isHot;
	public String isNew;
	public String isZhuangxiang;
	public String isAndroidShow;

}
