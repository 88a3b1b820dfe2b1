/*
 * Activity that loads a page bundled in the app's assets into the layout's web view through
 * BaseWebView, passing null for three of its arguments and a load listener whose callbacks do
 * nothing.
 */
package com.norsalia.gm.client.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.download.DownloadTask;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;

import java.util.ArrayList;
import java.util.List;

public class TestAct extends Activity {

	Context mContext;
	BaseWebView bwv;
	TestAct mFragment;
	private WebView mWebView;

	List<DownloadTask> DownloadTaskList = new ArrayList<DownloadTask>();

	/**
	 * Message codes for download results and progress: failure, progress update and success.
	 */
	public static final int DOWNLOAD_FAIL 		= 1;
	public static final int UPDATE_PROGRESS 	= 2;
	public static final int DOWNLOAD_SUCCESS 	= 3;

	String tokenString = "";
	Boolean tokenCheckPass = false;

	Intent intent = new Intent();

	private String loadUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mContext = this;
		mWebView = findViewById(R.id.MyWebView);
		mContext.getFilesDir().getAbsolutePath();
		loadUrl = "http://m.appshop.example/Renewed/setMoney----.html";
		// The later assignment wins, so BaseWebView receives the asset URL.
		loadUrl = "file:///android_asset/ttt.html";

		// BaseWebView receives the URL, the web view and the context; with empty callbacks,
		// neither a finished nor a failed load changes this activity.
		bwv = new BaseWebView(loadUrl, mWebView, mContext,null,null, null,new WebViewLoadListener() {

			@Override
			public void onLoadFinished() {
			}

			@Override
			public void onLoadError() {

			}
		});

	}

}
