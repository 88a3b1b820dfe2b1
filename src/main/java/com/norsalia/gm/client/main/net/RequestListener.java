package com.norsalia.gm.client.main.net;

/**
 * Description：网络请求回调接口
 */

public interface RequestListener {
	/**
	 * 请求成功回调
	 */
	void onHttpRequestSuccess(HttpContextEntity entity);

	/**
	 * 网络不可用或请求失败回调
	 */
	void onHttpRequestFailed(HttpContextEntity entity);
}
