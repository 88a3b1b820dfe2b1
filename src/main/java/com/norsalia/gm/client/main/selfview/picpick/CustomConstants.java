/*
 * Shared constants; MAX_IMAGE_SIZE is the default pick limit when no can_add_image_size extra is
 * given.
 */
package com.norsalia.gm.client.main.selfview.picpick;

public class CustomConstants {

	// 当前ApplicationName
	public static final String APPLICATION_NAME = "myApp";
	
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";

	public static final int MAX_IMAGE_SIZE = 9;
}
