/*
 * Scans the media store for images and groups them by bucket display name, with buckets in the
 * order they are first met. One shared instance is kept, and each getInstance call swaps in the
 * context it is given, so the query uses the latest caller's context. Each scan builds new bucket
 * and item objects, so selection flags from an earlier scan never carry over.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取媒体库中的图片，按相册（bucket）分组
 */
public class ImageFetcher {

	private static ImageFetcher instance;
	private Context mContext;

	private ImageFetcher(Context context) {
		mContext = context;
	}

	public static synchronized ImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFetcher(context);
		}
		instance.mContext = context;
		return instance;
	}

	/**
	 * 返回所有相册，最新的图片排在前面；每次都重新扫描媒体库，刚拍的照片也能看到。
	 * refresh 为 false 时也一样，选中状态不会留到下一次
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// Insertion order is kept and rows arrive newest first, so the album with the most recent
		// image comes first. For example, rows from Camera, Screenshots, Camera give [Camera (2),
		// Screenshots (1)].
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cur = null;
		try {
			cur = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
							MediaStore.Images.Media.DATA },
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// A null cursor ends the loop at once, and the result is an empty list.
			while (cur != null && cur.moveToNext()) {
				String path = cur.getString(2);
				// 媒体库里已经删掉的文件不再列出
				if (path == null || !new File(path).exists()) {
					continue;
				}
				String name = cur.getString(1);
				// A null bucket name is a valid map key, so all such images share one bucket whose
				// bucketName is null.
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.sourcePath = path;
				bucket.imageList.add(item);
				// count and imageList grow together, so count always equals the list size.
				bucket.count++;
			}
		} catch (SecurityException e) {
			// 没有读取存储的权限时相册为空
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
