/*
 * Describes one image by id, thumbnail path and source path, with a selection flag that starts
 * false. It is Serializable with a fixed version id.
 */
package com.oblerel.project.base.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;

}
