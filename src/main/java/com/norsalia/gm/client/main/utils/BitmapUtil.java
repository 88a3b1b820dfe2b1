package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 持久化存储下载图片
	 * @param context
	 * @param imgFile  要保存的文件路径
	 * @param bmp      要保存的图片
	 * @param quality   压缩质量
	 */
	public static void persistImage(Context context,String imgFile, Bitmap bmp, int quality) {
		// A null bitmap writes nothing and leaves any existing file as it was.
		if (bmp == null) {
			return;
		}
		File file = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			file = new File(imgFile);
			// Opening the stream creates or truncates the file before compression runs.
			fos = new FileOutputStream(file);
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the platform ignores quality here.
			bmp.compress(Bitmap.CompressFormat.PNG, quality, baos);
			byte[] bits = baos.toByteArray();
			fos.write(bits);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
