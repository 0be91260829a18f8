/*
 * Holds the string keys under which image-related extras are put into and read from an Intent, so
 * that senders and receivers use one spelling.
 */
package com.oblerel.project.base.utils;

/**
 * 存放Intent Extra数据的所有key的Class
 */
public class IntentConstants
{

	public final static String	EXTRA_CAN_ADD_IMAGE_SIZE	= "can_add_image_size";

	public final static String	EXTRA_IMAGE_LIST			= "image_list";

	public final static String	EXTRA_BUCKET_NAME			= "buck_name";
	
	public final static String	EXTRA_CURRENT_IMG_POSITION	= "current_img_position";

}
