/*
 * Shows the cart page bundled in the app's assets (gm_cart.html) in an X5 WebView and keeps a dot
 * on the host activity's cart button in step with the user's cart count. onCreateView inflates the
 * layout, shows the loading overlay and builds a BaseWebView whose listener hides the overlay when
 * loading finishes or calls requestFail on error. onStart counts starts in loadTime and re-runs
 * the page's app JavaScript on every start after the first. refresh() posts a user-info request
 * that shows or hides the dot, then runs the same JavaScript. Pull-to-refresh re-downloads the
 * current URL through DownloadFiles after a one-second delay.
 */
package com.norsalia.gm.client.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.base.BaseFragment;
import com.norsalia.gm.client.main.base.BaseWebView;
import com.norsalia.gm.client.main.impl.WebViewLoadListener;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.NetUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserInfoRequest;
import com.norsalia.gm.client.main.response.UserInfoResponse;
import com.norsalia.gm.client.main.selfview.ImageTextView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DownloadFiles;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

@SuppressLint("ValidFragment")
public class FragmentShoppingCard extends BaseFragment implements OnClickListener,SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {
	private WebView mWebView;
	private LayoutInflater inflater;
	private TextView no_text;
	private ViewGroup mProgressBar,mReloadView;
	Context mContext;
	public boolean refresh;
	private View no_push_msg_rl,no_RL;
	private SwipeRefreshLayout swipe_ly;
	private boolean isRefresh = false;
	private Boolean noMoreData = false;
	private Boolean isClear = false;
	public int loadTimes = 0;
	

	private ImageTextView itv_shoppingCart;

	BaseWebView bwv;

	/**
	 * The cart button is looked up in the activity's own layout, and only when the host is
	 * HomeActivity; GetUserInfo's badge update uses this field.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof HomeActivity) {
			itv_shoppingCart = activity.findViewById(R.id.btn_shopping_card);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopping_card, container, false);
		mWebView = view.findViewById(R.id.wv_type);
		// mContext must be set before initWebView, because BaseWebView is constructed with it.
		mContext = getActivity();
		mReloadView = view.findViewById(R.id.a_rl_reload);
		mProgressBar = view.findViewById(R.id.a_ll_home_no_net);
		// The overlay stays visible until the BaseWebView listener reports onLoadFinished or
		// onLoadError.
		mProgressBar.setVisibility(View.VISIBLE);

		initWebView();
		return view;
	}
	@Override
	public void onStart() {
	    super.onStart();
		//loadTime大于0说明不是第一次启动，是重启，需要执行js
	    if(loadTime>0){
			bwv.DoJsAppFunction(mContext, mWebView, false);
        }
        // The counter is incremented after the check, so the first start sees 0 and skips the
        // JavaScript, and later starts see 1, 2 and so on.
        loadTime++;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		inflater = LayoutInflater.from(mContext);
		// The view is inflated without a parent, so it is not attached to any layout here.
		no_push_msg_rl =inflater.inflate(R.layout.no_push_msg_rl, null);
		
	}

	int loadTime = 0;
	String loadUrl = "";

	private void initWebView(){
		// An asset URL, so the page is read from the app package rather than from the network.
		loadUrl = "file:///android_asset/html/gm_cart.html";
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
	 * The loading overlay is replaced by the reload panel. A click re-checks the network: if it is
	 * up, the two views swap back and the page reloads; otherwise a toast appears and the panel
	 * stays.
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
	/**
	 * isRefresh picks the branch. True closes the refresh indicator and re-downloads the WebView's
	 * current URL. False only closes the loading indicator, and onLoadMore always sets false
	 * before it calls this method.
	 */
	public  void loadMore() {
		if (isRefresh) {
			swipe_ly.setRefreshing(false, "刷新成功");
			new DownloadFiles(mContext, mWebView, mWebView.getUrl(),swipe_ly).DownLoadRequest();
		} else {
			swipe_ly.setLoading(false, "加载成功");
			
		}
	}
	@Override
	public void onLoadMore() {
		// When noMoreData is set, the loading indicator is closed with a "no more" message after
		// one second and nothing is fetched.
		if (noMoreData) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					swipe_ly.setLoading(false, "没有更多");
				}

			}, 1000);
		} else {
			isRefresh = false;
			loadMore();
		}
	}
	@Override
	public void onRefresh() {
		Log.d("dtgmzx","[下拉刷新时间跟踪]触发下拉事件："+ TimeUtils.getCurrentTime());
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// isRefresh is set just before it is tested, so each delayed run starts
				// DownloadFiles for the current URL.
				isRefresh = true;
				if (isRefresh) {
					new DownloadFiles(mContext, mWebView, mWebView.getUrl(),swipe_ly).DownLoadRequest();
				} else {
					swipe_ly.setLoading(false, "加载成功");
				}
			}

		}, 1000);
	}

	@Override
	public void onClick(View view) {

	}



	//获取用户购物车数量信息
	public void GetUserInfo(final Context mContext) {
		// With an empty token, no request is sent and the dot keeps its current state.
		String token = LoginUtil.GetToken(mContext);
		if (!TextUtils.isEmpty(token)) {
			UserInfoRequest UIRequest = new UserInfoRequest();
			UIRequest.setToken(token);
			UIRequest.setName(ApiUrlManage.getName());
			UIRequest.setKey(ApiUrlManage.getKey());
			UIRequest.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
			UIRequest.apiUrl = ApiUrlManage.UserInfoUrl(UIRequest);

			SimpleListener listener = new SimpleListener() {

				@Override
				public void onHttpRequestSuccess(HttpContextEntity contextEntity) {
					// A null entity or a null response both show a server-error toast and return
					// before the dot is touched.
					if (contextEntity == null) {
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}
					UserInfoResponse response = (UserInfoResponse) contextEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}
					// Only status "200" updates the dot. For example, a busNum of "3" shows it and
					// "0" hides it. A value that is not an integer makes parseInt throw
					// NumberFormatException inside this callback.
					if ("200".equals(response.getStatus())) {
						int num = Integer.parseInt(response.getBusNum());
						//购物车有数据显示角标
						if(num > 0){
							itv_shoppingCart.showDot();
						} else {
							itv_shoppingCart.hideDot();
						}
					}
				}

				// Failed requests are ignored, so the dot keeps its previous state.
				@Override
				public void onHttpRequestFailed(HttpContextEntity contextEntity) {

				}
			};
			// UserInfoResponse.class tells HttpUtil which type to parse into, which is what lets
			// the success callback cast responseEntity.
			HttpUtil.getInstance().doPostSimple(mContext, UIRequest,
					UserInfoResponse.class, listener);

		}

	}

	/**
	 * The context parameter shadows the mContext field, and it is the parameter that both the
	 * badge request and the JavaScript call receive.
	 */
	public void refresh(final Context mContext){
		Log.e("dtgmzx", "shopcart refresh");
		GetUserInfo(mContext);
		bwv.DoJsAppFunction(mContext, mWebView, false);
	}
}
