/*
 * Shows the all.html page bundled in the app's assets in an X5 WebView, using the same
 * loading-overlay and reload-panel pattern as the cart screen. onCreateView shows the overlay and
 * builds a BaseWebView whose listener hides it on success or calls requestFail on error. onStart
 * and refresh() re-run the page's app JavaScript, and onStart skips this on the first start.
 * Pull-to-refresh re-downloads the current URL after one second, while load-more only closes the
 * indicator. The inner WebAppInterface lets page script show a short toast once it is registered
 * with a WebView.
 */
package com.norsalia.gm.client.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.utils.DownloadFiles;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

@SuppressLint("ValidFragment")
public class FragmentType extends BaseFragment implements OnClickListener,SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener{

	private WebView mWebView;
	private LayoutInflater inflater;
	private TextView no_text;
	private ViewGroup mProgressBar,mReloadView;
	private View no_push_msg_rl,no_RL;
	private SwipeRefreshLayout swipe_ly;
	private boolean isRefresh = false;
	private Boolean noMoreData = false;
	private Boolean isClear = false;

	BaseWebView bwv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_type, container, false);
		mWebView = view.findViewById(R.id.wv_type);
		mReloadView = view.findViewById(R.id.a_rl_reload);
		mProgressBar = view.findViewById(R.id.a_ll_home_no_net);
		// The overlay remains visible until the WebView listener reports either outcome.
		mProgressBar.setVisibility(View.VISIBLE);

		initWebView();
		return view;
	}
	@Override
	public void onStart() {
	    super.onStart();
	    // The first start, which coincides with the initial page load, is skipped. Each later
	    // start re-runs the page's app JavaScript.
	    if(loadTime>0){
			bwv.DoJsAppFunction(mContext, mWebView, false);
        }
        // Counting happens after the check, so the values seen are 0, then 1, 2 and so on.
        loadTime++;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		inflater = LayoutInflater.from(mContext);
	}

	String loadUrl = "";
	int loadTime = 0;

	private void initWebView(){
		// An asset URL, so the page comes from the app package.
		loadUrl = "file:///android_asset/html/all.html";
		bwv = new BaseWebView(loadUrl, mWebView, mContext, null, null, null, new WebViewLoadListener() {
			@Override
			public void onLoadFinished() {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadError() {
				requestFail();
			}
		});
	}
	
	/**
	 * The reload panel replaces the overlay. A click reloads only when the network check passes,
	 * and otherwise shows a toast and leaves the panel up.
	 */
	public void requestFail(){
		mReloadView.setVisibility(View.VISIBLE);
		mReloadView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetUtil.checkNetWork(mContext)) {
					mProgressBar.setVisibility(View.VISIBLE);
					mReloadView.setVisibility(View.GONE);

					bwv.reload();
				} else {
					Tip.showToast(mContext, "请检查网络连接！");
				}
			}
		});
	    mProgressBar.setVisibility(View.GONE);
	}
	@Override
	public void onLoadMore() {
		// This screen has no paging, so load-more only closes the indicator.
		swipe_ly.setLoading(false, "加载成功");
		
	}
	@Override
	public void onRefresh() {
		Log.d("dtgmzx","[下拉刷新时间跟踪]触发下拉事件："+ TimeUtils.getCurrentTime());
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// isRefresh is set right before the test, so each run starts DownloadFiles for the
				// WebView's current URL.
				isRefresh = true;
				if (isRefresh) {
					new DownloadFiles(mContext, mWebView, mWebView.getUrl(),swipe_ly).DownLoadRequest();
				} else {
					swipe_ly.setLoading(false, "加载成功");
				}
			}

		}, 1000);
		
	}

	public void refresh(Context mContext){
		Log.e("dtgmzx", "type refresh");
		// It is the passed context, rather than any mContext field, that reaches DoJsAppFunction.
		bwv.DoJsAppFunction(mContext, mWebView, false);
	}
	@Override
	public void onClick(View view) {
		
	}

	/**
	 * Methods on this class become callable from page JavaScript once an instance is added to a
	 * WebView as a JavaScript interface.
	 */
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		@JavascriptInterface
		public void showToast(String toast) {
			// The toast uses the context given at construction and shows the page's text for a
			// short duration.
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}
}
