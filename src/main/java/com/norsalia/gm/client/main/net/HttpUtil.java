/*
 * Sends the app's HTTP requests through one shared AsyncHttpClient and hands each reply to a
 * RequestListener. Most request methods first check connectivity through NetUtil. When there is no
 * network they show a toast and return, and some also call onHttpRequestFailed(null) and open
 * LoginNoNetActivity. Otherwise they build form fields from a cast request entity, create a
 * MyAsyncHandler bound to the listener and the response class, and start the call. MyAsyncHandler
 * strips an optional wrapper from the reply, parses it with Gson into that class, and passes it to
 * the listener inside an HttpContextEntity.
 */
package com.norsalia.gm.client.main.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.LoginNoNetActivity;
import com.norsalia.gm.client.main.base.BaseRequestEntity;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.KeyAndFileItem;
import com.norsalia.gm.client.main.bean.KeyAndValItem;
import com.norsalia.gm.client.main.download.AsyncDownload;
import com.norsalia.gm.client.main.download.FileDownloader;
import com.norsalia.gm.client.main.request.ChangePhotoRequest;
import com.norsalia.gm.client.main.request.DownloadHtmlRequest;
import com.norsalia.gm.client.main.request.HtmlFilesRequst;
import com.norsalia.gm.client.main.request.PostUserDynamicRequest;
import com.norsalia.gm.client.main.request.SplashUpdateRequest;
import com.norsalia.gm.client.main.selfview.picpick.ImageItem;
import com.norsalia.gm.client.main.start.SplashActivity;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HttpUtil implements AsyncDownload {

	private static final String TAG = "HttpUtil";

	/**
	 * Each request method replaces this field, but the request started with the previous value
	 * keeps that handler, so overlapping calls still reach their own listeners.
	 */
	private AsyncHttpResponseHandler mAsyncHandler;
	/**
	 * Shared by every request, so the timeout set in the constructor applies to all of them.
	 */
	private AsyncHttpClient mAsyncHttp = new AsyncHttpClient();

	private static HttpUtil mHttp;

	/**
	 * Creates the single instance on first use; synchronized so two threads cannot each build one.
	 */
	public static synchronized HttpUtil getInstance() {
		if (mHttp == null) {
			mHttp = new HttpUtil();
		}
		return mHttp;
	}
	
	/**
	 * 初始化对象时设置请求的超时时长
	 */
	private HttpUtil() {
		// AsyncHttpClient takes the timeout in milliseconds, so requests give up after six
		// seconds.
		mAsyncHttp.setTimeout(6000);

	}

	public void doPostAndUploadShaiFiles(Context context, final BaseRequestEntity request,
			Class<? extends BaseResponseEntity> response,
			final RequestListener listener) {
		// When offline, the listener gets a failure with no entity, the user sees a toast and is
		// sent to LoginNoNetActivity, and no request is made.
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			context.startActivity(new Intent(context, LoginNoNetActivity.class));	
			return;
		}

		mAsyncHandler = new MyAsyncHandler(listener, response);
		//图片
		RequestParams params = new RequestParams();
		// The request must be a PostUserDynamicRequest or this cast throws. Images are sent as
		// UserPic0, UserPic1 and so on, in list order; a file that is gone is left out and the
		// later images are still sent.
		List<ImageItem> dataList = ((PostUserDynamicRequest) request).images;
		// Because the try surrounds the whole loop, a FileNotFoundException from put ends the
		// loop, and the post still goes out with the images added so far.
		try {
			if (dataList != null) {
				if (dataList.size() > 0) {
					for (int i = 0; i < dataList.size(); i++) {
						File file = new File(dataList.get(i).sourcePath);
						if (file.exists()) {
							params.put("UserPic" + i, file);
						}
					}
				}

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Sent even when the list is null or empty, or every file is missing.
		mAsyncHttp.post(request.apiUrl, params, mAsyncHandler);
	}

	public void doPostAndUploadFile(Context context, final BaseRequestEntity request,
			Class<? extends BaseResponseEntity> response,
			final RequestListener listener) {
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			context.startActivity(new Intent(context, LoginNoNetActivity.class));	
			return;
		}

		mAsyncHandler = new MyAsyncHandler(listener, response);
		RequestParams params = new RequestParams();
		// If the file cannot be opened, the trace is printed and the post still goes out without
		// UserPic.
		try {
			params.put(
					"UserPic",
					((ChangePhotoRequest) request).UserPic);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		mAsyncHttp.post(request.apiUrl, params, mAsyncHandler);
	}

	public void doGet(Context context, final BaseRequestEntity request,
			Class<? extends BaseResponseEntity> response,
			final RequestListener listener) {
		// Delegates with null options.
		doGet(context, request, response, listener, null);
	}
	/**
	 * Has no connectivity check and does not use MyAsyncHandler, so the raw bytes go straight to
	 * the callback. BinaryHttpResponseHandler sends replies whose content type is not in
	 * allowedTypes to onFailure.
	 */
	public void doGetBinary(String url, String[] allowedTypes, final SplashActivity.DownLoadCallBack downLoadCallBack){
		mAsyncHttp.get(url, new BinaryHttpResponseHandler(allowedTypes) {
			@Override
			public void onSuccess(byte[] binaryData) {
				downLoadCallBack.onSuccess(binaryData);
			}

			@Override
			public void onFailure(Throwable error) {
				downLoadCallBack.onFail(error);
			}

		});
	}
	public void doGet(Context context, final BaseRequestEntity request,
			Class<? extends BaseResponseEntity> response,
			final RequestListener listener, RequestOptions options) {
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			context.startActivity(new Intent(context, LoginNoNetActivity.class));	
			return;
		}
		Log.e("request url", request.apiUrl);
		mAsyncHandler = new MyAsyncHandler(listener, response);
		// A GET with no parameters, so any query must already be part of apiUrl.
		mAsyncHttp.get(request.apiUrl, mAsyncHandler);

	}

	public void doPostForDownLoad(Context context, final BaseRequestEntity request,
			final Class<? extends BaseResponseEntity> response,
			final RequestListener listener, RequestOptions options) {
		// Unlike doGet, when offline this only reports the failure and shows a toast; it does not
		// open LoginNoNetActivity.
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			return;
		}
		mAsyncHandler = new MyAsyncHandler(listener, response);
		// Throws ClassCastException unless the request is a DownloadHtmlRequest.
		DownloadHtmlRequest mRequest = (DownloadHtmlRequest) request;
		RequestParams params = new RequestParams();
		params.put("Name", mRequest.Name);
		params.put("Key", mRequest.Key);
		params.put("FileStr", mRequest.FileStr);
		params.put("From", "Android");
		params.put("ErrStr", mRequest.ErrStr);
		// Appending an empty string turns the numbers into strings for put, so a width of 1080 is
		// sent as "1080".
		params.put("ScreenWidth", mRequest.ScreenWidth + "");
		params.put("ScreenHeight", mRequest.ScreenHeight + "");
		// Logs the form fields in query-string form, though they are sent in the POST body.
		Log.v(TAG, request.apiUrl + "?" + params.toString());
		mAsyncHttp.post(mRequest.apiUrl, params, mAsyncHandler);
	}

	public void checkSplashUpdate(Context context, final BaseRequestEntity request,
								  final Class<? extends BaseResponseEntity> response,
								  final RequestListener listener, RequestOptions options) {
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			return;
		}
		mAsyncHandler = new MyAsyncHandler(listener, response);
		// Throws ClassCastException unless the request is a SplashUpdateRequest.
		SplashUpdateRequest mRequest = (SplashUpdateRequest) request;
		RequestParams params = new RequestParams();
		params.put("Name", mRequest.Name);
		params.put("Key", mRequest.Key);
		params.put("From", "Android");
		params.put("ErrStr", mRequest.ErrStr);
		params.put("ScreenWidth", mRequest.ScreenWidth + "");
		params.put("ScreenHeight", mRequest.ScreenHeight + "");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// vid is 9 when TimeUtils.getDifferTime between now and the fixed time parsed above is
			// at most 5, and 1 otherwise. If parsing or the comparison throws, the exception is
			// swallowed and no vid is sent.
			if (TimeUtils.getDifferTime(new Date(), df.parse("2020-06-05 00:00:00"))<=5) {
				params.put("vid", "9");
			}else{
				//正常
				params.put("vid", "1");
			}
		} catch (Exception e){
		}
		mAsyncHttp.post(mRequest.apiUrl, params, mAsyncHandler);
	}

	public void htmlFilesDownLoad(Context context, final BaseRequestEntity request,
								  final Class<? extends BaseResponseEntity> response,
								  final RequestListener listener, RequestOptions options) {
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			return;
		}
		mAsyncHandler = new MyAsyncHandler(listener, response);
		// Throws ClassCastException unless the request is an HtmlFilesRequst.
		HtmlFilesRequst requst = (HtmlFilesRequst) request;
		RequestParams params = new RequestParams();
		params.put("Name", requst.Name);
		params.put("Key", requst.Key);
		params.put("From", "Android");
		params.put("HtmlZipVersion", requst.HtmlZipVersion);
		params.put("FileStr", requst.FileStr);
		mAsyncHttp.post(requst.apiUrl, params, mAsyncHandler);
	}

	public void doPostByKeyAndVal(Context context, String url,List<KeyAndValItem> list,
								  final Class<? extends BaseResponseEntity> response,
								  final RequestListener listener) {
		// When offline this only shows a toast, so the listener is never called and the caller
		// gets no callback.
		if (!NetUtil.checkNetWork(context)) {
			ToastUtils.showToast(context, "网络连接失败！");
			return;
		}
		mAsyncHandler = new MyAsyncHandler(listener, response);
		RequestParams params = new RequestParams();
		// Fields are added in list order; in RequestParams a later item with the same Key replaces
		// the earlier value.
		for (int i = 0; i < list.size(); i++) {
			params.put(list.get(i).Key,list.get(i).Val);
		}
		mAsyncHttp.post(url, params, mAsyncHandler);
	}

	public void doPostByStringAndFile(Context context, String url,List<KeyAndValItem> list,List<KeyAndFileItem> files,
									  final Class<? extends BaseResponseEntity> response,
									  final RequestListener listener) {
		if (!NetUtil.checkNetWork(context)) {
			ToastUtils.showToast(context, "网络连接失败！");
			return;
		}
		mAsyncHandler = new MyAsyncHandler(listener, response);
		RequestParams params = new RequestParams();
		for (int i = 0; i < list.size(); i++) {
			params.put(list.get(i).Key,list.get(i).Val);
		}
		// Each file has its own try, so a file that cannot be opened is skipped and the rest are
		// still attached.
		for (int i = 0; i < files.size(); i++) {
			String key = files.get(i).Key;
			File file = files.get(i).file;
			try {
				params.put(key, file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		mAsyncHttp.post(url, params, mAsyncHandler);
	}

	public void doPostSimple(Context context, final BaseRequestEntity request,
			final Class<? extends BaseResponseEntity> response,
			final RequestListener listener) {
		// Delegates with null options.
		doPostSimple(context, request, response, listener, null);
	}

	public void doPostSimple(Context context, final BaseRequestEntity request,
			final Class<? extends BaseResponseEntity> response,
			final RequestListener listener, RequestOptions options) {
		if (!NetUtil.checkNetWork(context)) {
			listener.onHttpRequestFailed(null);
			ToastUtils.showToast(context, context.getResources().getString(R.string.net_connect_fail));
			return;
		}
		mAsyncHandler = new MyAsyncHandler(listener, response);
		// Posts with no body parameters, so everything the server needs must be in apiUrl.
		mAsyncHttp.post(request.apiUrl, mAsyncHandler);
	}

	/**
	 * 网络请求响应处理对象
	 */
	static class MyAsyncHandler extends AsyncHttpResponseHandler {
		/**
		 * Receives the outcome of the single request this handler was created for.
		 */
		private RequestListener listener;
		/**
		 * Target type for Gson when parsing the reply body.
		 */
		private Class<? extends BaseResponseEntity> responseClass;
		/**
		 * Static, so every handler reuses one Gson instance.
		 */
		private static Gson gson = new Gson();

		private MyAsyncHandler(RequestListener listener,
				Class<? extends BaseResponseEntity> response) {
			this.listener = listener;
			this.responseClass = response;

		}

		// loopj 1.4.4 hands replies to the main thread through a weak reference: keep each
		// handler until its request has finished
		private static final java.util.Set<MyAsyncHandler> IN_FLIGHT = java.util.Collections.synchronizedSet(new java.util.HashSet<MyAsyncHandler>());

		@Override
		protected void sendMessage(android.os.Message msg) {
			// Added on every message; the set keeps one entry per handler, so repeats change
			// nothing.
			IN_FLIGHT.add(this);
			super.sendMessage(msg);
		}

		@Override
		protected void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Removed only after super has dispatched the finish callback; start, success and
			// failure messages leave the entry in place.
			if (msg.what == FINISH_MESSAGE) {
				IN_FLIGHT.remove(this);
			}
		}

		@Override
		public void onSuccess(String content) {
			BaseResponseEntity response = null;
			try {
				// A reply ending in "])" is treated as wrapped: the first two and last two
				// characters are cut, so ([{"a":1}]) becomes {"a":1}.
				if(content.endsWith("])")){
					// 去掉首尾各两个字符的包裹
					int startIndex = 2;
					int lastIndex = "])".length();
					content = content.substring(startIndex, content.length() - lastIndex);
				} 
				
				// A parse error or null content leaves response null, and the listener is still
				// called through onHttpRequestSuccess, so listeners must check responseEntity for
				// null.
				response = gson.fromJson(content, responseClass);
			} catch (Exception e) {
				System.out.println(e.toString());
			}

			// 对外只提供responseEntity的对象
			HttpContextEntity contextEntity = new HttpContextEntity();
			contextEntity.responseEntity = response;

			listener.onHttpRequestSuccess(contextEntity);
		}

		@Override
		public void onFailure(Throwable e) {
			Log.e(TAG, "request fail:" + e.getMessage());

			// The error is only logged; the listener gets null, the same as in the offline case.
			listener.onHttpRequestFailed(null);
		}

	}

	@Override
	public byte[] downLoadFile(String url) {
		// Delegates to FileDownloader, with no connectivity check or listener involved.
		return FileDownloader.download(url);
	}

}
