/*
 * Describes one advert entry with a link, a jump flag, text and a header, and can carry a nested
 * goods summary.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;

public class AdvertEntity implements Serializable {
	private static final long serialVersionUID = 8586219956707177817L;
	public String id;
	public goodInformation goodInformation;

	public String url;
	public String is_jump;
	public String title;
	public String desc;
	public String header;

	public AdvertEntity() {
	}

	public AdvertEntity(String header) {
		this.header = header;
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing AdvertEntity, and
	 * serializing one also writes that outer object.
	 */
	public class goodInformation implements Serializable {

		public String good_id;
		public String good_name;
		public String good_header;
		public String good_single_price;
		public String id;

		public String good_period;
		public String now_people;
		public String need_people;
		public String progress;
	}
}
