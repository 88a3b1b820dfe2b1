/*
 * Response handler for RequstClient requests. It turns loopj success and failure callbacks into
 * onRefreshData and onFailure(msg, flag), and it can show a loading dialog from onStart until
 * onFinish. A static set holds a strong reference to each handler from its first message until
 * FINISH_MESSAGE has been handled. Subclasses override onRefreshData and usually call super first
 * so the reply is logged.
 */
package com.norsalia.gm.client.main.api;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.ToastUtils;

import org.apache.http.Header;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 内容摘要：RequstClient 的响应处理。成功时把响应文本交给 onRefreshData，失败时调用
 * onFailure(error_msg, flag)；showLoading 为 true（默认）时请求期间显示加载框，失败时提示，
 * 为 false 时是不打扰用户的后台请求。
 */
public class CustomResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private static final String TAG = "CustomResponseHandler";

	protected Context context;
	private boolean showLoading;
	private CommonLoadingProgressDialog dialog;
	/** loopj 1.4.4 hands replies to the main thread through a weak reference: keep each handler until its request has finished */
	private static final Set<CustomResponseHandler> IN_FLIGHT = Collections.synchronizedSet(new HashSet<CustomResponseHandler>());

	public CustomResponseHandler(Context context) {
		this(context, true);
	}

	public CustomResponseHandler(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
	}

	@Override
	protected void sendMessage(Message msg) {
		// The handler is added to the set on every message it sends; because the set ignores
		// duplicates, it is held only once.
		IN_FLIGHT.add(this);
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The handler is removed only after the finish message has been handled, so onFinish has
		// already run by the time it can be released.
		if (msg.what == FINISH_MESSAGE) {
			IN_FLIGHT.remove(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A dialog is shown only for an Activity that is not finishing, and any failure to show it
		// is printed and ignored, so the request still goes ahead without a dialog.
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			try {
				dialog = CommonLoadingProgressDialog.show(context, "加载中...", true, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// Null content is passed on as "", so an onRefreshData override never receives null.
		onRefreshData(content == null ? "" : content);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
		String msg = error != null && error.getMessage() != null ? error.getMessage() : "";
		// The status code is passed on as text as the flag, and a missing error message becomes
		// "".
		onFailure(msg, String.valueOf(statusCode));
	}

	/**
	 * 请求成功，data 为响应文本
	 */
	public void onRefreshData(String data) {
		Log.d(TAG, "response: " + data);
	}

	/**
	 * 请求失败（网络错误或非 2xx），flag 为 HTTP 状态码（无响应时为 "0"）
	 */
	public void onFailure(String error_msg, String flag) {
		Log.e(TAG, "request fail: " + flag + " " + error_msg);
		if (showLoading) {
			ToastUtils.showToast(context, "网络请求失败，请稍后重试");
		}
	}
}
