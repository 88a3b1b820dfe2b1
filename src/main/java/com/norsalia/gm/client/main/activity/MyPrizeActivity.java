package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MyPrizeAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MyPrizeItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MyPrizeRequest;
import com.norsalia.gm.client.main.response.MyPrizeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's prize list in pages: pull-to-refresh reloads page 1, and scrolling to the
 * bottom loads the next page onto the end of the list.
 */
public class MyPrizeActivity extends BaseActiviyWithTitleBar implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	List<MyPrizeItem> ItemList = new ArrayList<MyPrizeItem>();
	private Context thisContext;
	private SwipeRefreshLayout swipe_ly;
	private boolean isLoading = false;  //	是否是加载
	private boolean isRefreshing = false;  // 是否是刷新
	int page = 1;    // 页码
	private MyPrizeAdapter adapter;
	
	@Override
	public void initTitle() {
		setTitle("我的奖品");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_prize);
		thisContext = this;
		ListView lv_my_prize = findViewById(R.id.lv_my_prize);
		swipe_ly = findViewById(R.id.swipe_ly);
		swipe_ly.setOnRefreshListener(this);
		swipe_ly.setOnLoadListener(this);
		adapter=new MyPrizeAdapter(this);
		lv_my_prize.setAdapter(adapter);
		requestApiData();
	}
	
	/**
	 * Builds the request for the current page; the signed URL is built only after all fields are
	 * set, so set any new field before apiUrl.
	 */
	private void requestApiData() {
		MyPrizeRequest myPrizeRequest = new MyPrizeRequest();
		myPrizeRequest.name = ApiUrlManage.getName();
		myPrizeRequest.key = ApiUrlManage.getKey();
		myPrizeRequest.Page = page + "";
		myPrizeRequest.token=DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
		myPrizeRequest.apiUrl = ApiUrlManage.getMyPrize(myPrizeRequest);
		
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if (httpContextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				
				MyPrizeResponse respnseEntity = (MyPrizeResponse) httpContextEntity.responseEntity;
				if (respnseEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = respnseEntity.getStatus();
				String message = respnseEntity.getMessage();
				if (TextUtils.equals(status, "200")) {
					List<MyPrizeItem> itemList = respnseEntity.getData();
					if (isLoading) {   // 滑动加载
						
						if (itemList.size() > 0)
							swipe_ly.setLoading(false, "加载成功");
						else
							swipe_ly.setLoading(false, "暂无更多数据!");
					}
					
					if (isRefreshing)  // 下拉刷新
						swipe_ly.setRefreshing(false, "刷新成功");
					
					// Only a non-empty page changes the list, so an empty page or a failed refresh
					// leaves the old rows on screen.
					if (itemList.size() > 0) {
						if (isLoading)
							ItemList.addAll(itemList);
						else
							ItemList = itemList;
						adapter.setData(ItemList);
						adapter.notifyDataSetChanged();
					}
					isLoading = false;
					isRefreshing = false;
				} else {
					ToastUtils.showToast(thisContext, message);
					loadFailed();
				}
			}
			
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				ToastUtils.showToast(thisContext, "服务器异常");
				loadFailed();
			}
		};
		
		HttpUtil.getInstance().doPostSimple(thisContext, myPrizeRequest, MyPrizeResponse.class, listener);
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
		if (isRefreshing)
			swipe_ly.setRefreshing(false, "刷新失败");
		isLoading = false;
		isRefreshing = false;
	}
	
	
	// 滑动加载监听实现
	@Override
	public void onLoadMore() {
		// The request starts one second after the gesture; a second gesture inside that second
		// posts another delayed request.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isLoading = true;
				// The page number grows before the request; a failed page gives it back, an empty
				// one still moves the next load one page further on.
				page++;
				swipe_ly.setLoading(true, "正在加载...");
				requestApiData();     // 请求下一页数据
			}
		}, 1000);
	}
	
	
	// 下拉刷新实现
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing the list makes the next response replace the list instead of appending.
				ItemList = new ArrayList<MyPrizeItem>();
				page = 1;
				isRefreshing = true;
				swipe_ly.setRefreshing(true, "正在刷新...");
				requestApiData();  // 重新请求第一页数据
			}
		}, 1000);
		
	}
	
	@Override
	public void onClick(View v) {
	
	}
}
