/*
 * Holds one image: its media store id, its paths and a selection flag. It is Serializable so lists
 * of items can travel in Intent extras, as the zoom screen reads them.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import java.io.Serializable;

/**
 * 内容摘要：相册中的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 媒体库中的图片Id
	 */
	public String imageId;
	/**
	 * 缩略图路径
	 */
	public String thumbnailPath;
	/**
	 * 原图路径
	 */
	public String sourcePath;
	/**
	 * 是否已选中
	 */
	public boolean isSelected = false;
}
