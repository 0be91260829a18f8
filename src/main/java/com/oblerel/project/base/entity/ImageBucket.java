/*
 * Groups the images of one directory with a count and a selection flag. count is set on its own
 * and is not derived from imageList.
 */
package com.oblerel.project.base.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;

	// 该目录下的图片集合
	public List<ImageItem> imageList;
}
