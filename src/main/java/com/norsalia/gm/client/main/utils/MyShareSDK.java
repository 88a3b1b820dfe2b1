/*
 * Opens the one-key share dialog with a title, text, link and image URL, using url both as the
 * title link and as the page link. Completion counts as success, while errors and cancels both
 * count as failure. Results are posted to the main looper, so ShareResult runs on the main thread
 * whichever thread the callback came from. Nothing is reported when no ShareResult was given.
 */
package com.norsalia.gm.client.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norsalia.gm.client.main.impl.ShareResult;

import java.util.HashMap;

/**
 * 内容摘要：一键分享（标题、文字、链接、图片），结果在主线程告知ShareResult
 */
public class MyShareSDK {

	private ShareResult shareResult;

	public MyShareSDK(ShareResult shareResult) {
		this.shareResult = shareResult;
	}

	public void showShare(Context context, String title, String text, String url, String imageUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				report(true);
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				LogUtil.e("MyShareSDK", "分享失败：" + t);
				report(false);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				report(false);
			}
		});
		oks.show(context);
	}

	private void report(final boolean success) {
		if (shareResult == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					shareResult.onShareSuccess();
				} else {
					shareResult.onShareFial();
				}
			}
		});
	}
}
