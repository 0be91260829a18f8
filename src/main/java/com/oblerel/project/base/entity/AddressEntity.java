/*
 * Holds one postal address record: province and city as name and id pairs, the recipient's name
 * and phone, a detail string and a default flag.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;
import java.util.List;

public class AddressEntity implements Serializable {

	private static final long serialVersionUID = 9086190845563479302L;
	public List<Province> provinceList;
	/**
	 * id and create_time are primitives, so they read 0 when unset rather than null.
	 */
	public int id;
	public long create_time;
	public String province_name;
	public String province_id;
	public String city_name;
	public String city_id;
	public String user_id;
	public String user_name;
	public String user_tel;
	public String detail_address;
	public String is_default;
}
