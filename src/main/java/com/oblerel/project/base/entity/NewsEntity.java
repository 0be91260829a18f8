/*
 * Holds one news item with links and score strings. Its fixed serialVersionUID must stay the same
 * for instances serialized earlier to read back.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;

public class NewsEntity implements Serializable {

	private static final long serialVersionUID = -7637176018099052815L;
	public String id;
	public String title;
	public String header;
	public String url;
	public String create_time;
	public String share_score;
	public String share_url;
	public String other_read_score;
}
