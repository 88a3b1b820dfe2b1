/*
 * Shows a paged list of branch shops for one main shop, whose id comes from the launching intent.
 * Each load posts a MerShopRequest carrying the stored login token, the current page and that id.
 * The listener then replaces or appends the returned items and hands the list to the adapter.
 * Swipe-to-refresh resets to page 1, and load-more increments page before requesting; failed or
 * empty load-more steps it back. onResume reloads page 1 each time the screen shows, including
 * after returning from the add-shop screen.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MerShopAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MerShopItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerShopRequest;
import com.norsalia.gm.client.main.response.MerShopResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.List;

public class Mer_ShopManageActivity extends BaseActiviyWithTitleBar implements
		SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private SwipeRefreshLayout swipe_ly;
	/**
	 * Shared by every load callback; null means nothing is loaded yet. Load-more appends to it,
	 * while refresh and the resume load replace it.
	 */
	List<MerShopItem> MerShopItemList;
	/**
	 * One-based page sent with each request, which onRefresh and onResume reset to 1.
	 */
	int page = 1;
	private ListView lv_mer_shop;// 列表
	private TextView tv_no_result;// 缺省
	MerShopAdapter adpaterMerShop;
	private Context mContext;
	/**
	 * Read from the "ZhuDianId" extra and sent unchanged in every request; it is null if the extra
	 * is absent.
	 */
	public String zhuDianId;

	@Override
	public void initTitle() {
		setTitle("分店管理");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
		setRightText("添加分店");
		HideRightPoint();

		// The whole right-hand container takes the tap, not just its text.
		LinearLayout ll = findViewById(R.id.ll_right_container);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mer_ShopManageActivity.this,
						Mer_AddShopActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_shop_manage);
		mContext = this;
		// 获取商家Id
		zhuDianId = getIntent().getStringExtra("ZhuDianId");
		adpaterMerShop = new MerShopAdapter(Mer_ShopManageActivity.this,
				this);
		lv_mer_shop = findViewById(R.id.lv_mer_shop);
		tv_no_result = findViewById(R.id.tv_no_result);
		swipe_ly = findViewById(R.id.swipe_ly);
		swipe_ly.setOnRefreshListener(this);
		swipe_ly.setOnLoadListener(this);
		// The adapter starts empty; its first data arrives from the load that onResume starts
		// after onCreate.
		lv_mer_shop.setAdapter(adpaterMerShop);

	}

	/**
	 * "refresh" and "loadMore" drive their indicators; any other value, as onResume's "", just
	 * replaces the list. With no stored token it returns before any request, so an indicator
	 * started by onRefresh or onLoadMore keeps running, and a page already incremented stays
	 * incremented.
	 */
	public void GetMerShop(final String loadType) {
		String token = LoginUtil.GetToken(mContext);
		if (TextUtils.isEmpty(token)) {
			return;
		}
		MerShopRequest request = new MerShopRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken(token);
		request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
		request.Page = page + "";
		request.ZhuDianId = zhuDianId;
		// The URL is derived from the request built so far, so the fields above must be set first.
		request.apiUrl = ApiUrlManage.MerShopListUrl(request);

		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContext) {
				// A null context shows a toast without calling loadFailed, so any running
				// indicator is not stopped.
				if (null == httpContext) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				MerShopResponse responseEntity = (MerShopResponse) httpContext.responseEntity;
				if (null == responseEntity) {
					loadFailed(loadType);
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String strMsg = responseEntity.getMessage();

				// Only status "200" is success; any other status ends the load as failed and shows
				// the server's own message.
				if ("200".equals(status)) {
					List<MerShopItem> MerShopTempList = responseEntity.getData();

					// An empty or null page ends loading with a no-more-data message but keeps the
					// existing list; page steps back, so the next load-more asks for that page again.
					if (loadType.equals("loadMore")) {
						if (MerShopTempList != null && MerShopTempList.size() > 0) {
							swipe_ly.setLoading(false, "加载成功");
							if (MerShopItemList != null) {
								MerShopItemList.addAll(MerShopTempList);
							}
							else{
								MerShopItemList = MerShopTempList;
							}													
						} else {
							swipe_ly.setLoading(false, "暂无更多数据!");
							page--;
						}
					}
					else if(loadType.equals("refresh")){
						// Refresh takes the new page as is, even when it is null or empty.
						MerShopItemList = MerShopTempList;
						swipe_ly.setRefreshing(false, "刷新成功");
					}
					else{
						MerShopItemList = MerShopTempList;
					}
					// A null list and an empty one both hide the swipe layout and show the empty
					// text. For example, a refresh that returns zero items leaves the swipe layout
					// gone.
					if (MerShopItemList == null) {
						swipe_ly.setVisibility(View.GONE);
						tv_no_result.setVisibility(View.VISIBLE);
						tv_no_result.setText("暂无数据！");
					} else {
						if (MerShopItemList.size() == 0) {
							swipe_ly.setVisibility(View.GONE);
							tv_no_result.setVisibility(View.VISIBLE);
							tv_no_result.setText("暂无数据！");
						} else {
							swipe_ly.setVisibility(View.VISIBLE);
							tv_no_result.setVisibility(View.GONE);
						}
					}
					// The adapter receives this same list object, which may be null.
					adpaterMerShop.setData(MerShopItemList);
					adpaterMerShop.notifyDataSetChanged();
				} else {
					loadFailed(loadType);
					ToastUtils.showToast(mContext, strMsg);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity errorHttpContext) {
				loadFailed(loadType);
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};

		HttpUtil.getInstance().doPostSimple(mContext, request,
				MerShopResponse.class, listener);
	}

	/**
	 * A refresh or load-more that brought no page: its indicator stops, and load-more steps the
	 * page back so that the next one asks for the same page again.
	 */
	private void loadFailed(String loadType) {
		if (loadType.equals("loadMore")) {
			page--;
			swipe_ly.setLoading(false, "加载失败");
		} else if (loadType.equals("refresh")) {
			swipe_ly.setRefreshing(false, "刷新失败");
		}
	}

	/** 刷新 */
	@Override
	public void onRefresh() {
		// The one-second delay runs on the main thread's looper before the state is reset and the
		// request is sent.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MerShopItemList = null;
				page = 1;
				swipe_ly.setRefreshing(true, "正在刷新...");
				GetMerShop("refresh");
			}
		}, 1000);
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// For example, on page 2 a load-more requests page 3; if page 3 fails or comes
				// back empty, page returns to 2.
				page++;
				swipe_ly.setLoading(true, "正在加载...");
				GetMerShop("loadMore");
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page with an empty load type, so the list is replaced by it
		// without touching any refresh or load indicator.
		page = 1;
		GetMerShop("");
	}

	/**
	 * Only redraws the adapter's current data; no request is sent.
	 */
	public void noticeDelOk() {
		adpaterMerShop.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}
}
