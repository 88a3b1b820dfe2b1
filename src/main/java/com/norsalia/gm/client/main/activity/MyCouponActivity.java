/*
 * Shows the user's coupons in a paged list with pull-to-refresh and load-more. A shared page
 * counter drives each request: refresh resets it to 1, load-more raises it by one, and loadFailed
 * takes it back one after a failed load-more. On a "200" reply a non-empty page is appended during
 * load-more or replaces the list otherwise, and the adapter is given the result. The isLoading and
 * isRefreshing flags pick which indicator text to show and are cleared once each reply is handled.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MyCouponAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.UserCouponItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.UserCouponRequest;
import com.norsalia.gm.client.main.response.UserCouponResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActiviyWithTitleBar implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	private Context thisContext;

	private SwipeRefreshLayout swipe_ly;
	/**
	 * Rows shown by the adapter. The first load and each refresh replace it, and each load-more
	 * appends to it.
	 */
	List<UserCouponItem> ItemList = new ArrayList<UserCouponItem>();
	private MyCouponAdapter adapter;
	private boolean isLoading = false;
	private boolean isRefreshing = false;
	/**
	 * One-based page sent with each request. For example: the first load sends 1, two load-mores
	 * send 2 then 3, and a refresh sends 1 again.
	 */
	int page = 1;

	@Override
	public void initTitle() {
		setTitle("我的卡包");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);

		thisContext = this;
		ListView lv_my_coupon = findViewById(R.id.lv_my_coupon);
		
		swipe_ly = findViewById(R.id.swipe_ly);
		swipe_ly.setOnRefreshListener(this);
        swipe_ly.setOnLoadListener(this);
		
		adapter = new MyCouponAdapter(this);
		lv_my_coupon.setAdapter(adapter);

		/** 此处请求网络 */
		requestApiData();

	}

	private void requestApiData() {

		/** 创建请求类的实例，主要用来填入请求参数 */
		UserCouponRequest request = new UserCouponRequest();
		// 请求公共参数Name和Key的填充
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		// The page number goes as text, so page 3 becomes "3".
		request.Page = "" + page;
		request.Token = DataHelper.GetStringWithKey(thisContext, "GMZX",
				"token");
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());

		request.apiUrl = ApiUrlManage.MyCouponUrl(request);

		/** 创建请求回调，主要用来填充回调实现 */
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpEntity) {
				if (httpEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				UserCouponResponse response = (UserCouponResponse) httpEntity.responseEntity;
				if (response == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = response.getStatus();
				String message = response.getMessage();
				if ("200".equals(status)) {

					List<UserCouponItem> tempList = response.getData();
					// During load-more the indicator text tells whether this page had rows; an
					// empty page reads as no more data.
					if (isLoading) {
						if (tempList.size() > 0) {
							swipe_ly.setLoading(false, "加载成功");
						} else {
							swipe_ly.setLoading(false, "暂无更多数据!");
						}
					}

					if (isRefreshing) {
						swipe_ly.setRefreshing(false, "刷新成功");
					}

					// Example: page 1 returns 10 coupons and ItemList becomes that list. A
					// load-more of page 2 returning 4 appends them, giving 14. An empty page
					// changes nothing.
					if (tempList.size() > 0) {
						if (isLoading) {
							ItemList.addAll(tempList);
						} else {
							// Without load-more the reply's own list becomes ItemList, so later
							// load-mores append into that same list object.
							ItemList = tempList;
						}

						adapter.setData(ItemList);
						adapter.notifyDataSetChanged();
					}

					isLoading = false;
					isRefreshing = false;

				} else {
					ToastUtils.showToast(thisContext, message);
					// A non-"200" status goes through the same rollback as a transport failure.
					loadFailed();
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpEntity) {
				ToastUtils.showToast(thisContext, "服务器异常");
				loadFailed();
			}

		};

		/** 调用特化网络请求工具类的方法请求并传参 */
		HttpUtil.getInstance().doPostSimple(this, request,
				UserCouponResponse.class, listener);

	}

	/**
	 * A refresh or load-more that got no page: its indicator closes, the flags clear, and a
	 * load-more gives its page number back so the next one asks for the same page.
	 */
	private void loadFailed() {
		if (isLoading) {
			page--;
			swipe_ly.setLoading(false, "加载失败");
		}
		if (isRefreshing) {
			swipe_ly.setRefreshing(false, "刷新失败");
		}
		isLoading = false;
		isRefreshing = false;
	}

	@Override
	public void onLoadMore() {
		// After a 1000 ms delay the page is raised before the request, so requestApiData sends the
		// next page number.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                page++;
                swipe_ly.setLoading(true, "正在加载...");
                requestApiData();
            }
        }, 1000);
		
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh list and page 1 make the reply replace the current rows. Until the reply
                // arrives the adapter keeps showing the old data, because setData is only called
                // on a non-empty reply.
                ItemList = new ArrayList<UserCouponItem>();
                page = 1;
                isRefreshing = true;
                swipe_ly.setRefreshing(true, "正在刷新...");
                requestApiData();
            }
        }, 1000);
	}

	@Override
	public void onClick(View v) {
		
	}

}
