/*
 * Shows one tab of paged money-detail entries fetched from the server, with the tab chosen by the
 * integer under "title" in the fragment's arguments: tab 0 requests type "0" and lets a tapped row
 * be paid again, while tab 1 requests type "1". The first page is requested from onCreate.
 * Pull-to-refresh and load-more each wait one second, then set page and a flag (isRefreshing or
 * isLoading) before calling requestMoneyDetailApiData. That method's callback reads those flags to
 * close the right indicator and to either replace or extend MoneyDetailItemList. The adapter reads
 * that field on every call, so both outcomes show after notifyDataSetChanged.
 */
package com.norsalia.gm.client.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.LoginActivity;
import com.norsalia.gm.client.main.activity.YQB_PayOrderActivity;
import com.norsalia.gm.client.main.bean.MoneyDetailItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetPayOrderNumRequest;
import com.norsalia.gm.client.main.request.MoneyDetailRequest;
import com.norsalia.gm.client.main.response.GetPayOrderNumResponse;
import com.norsalia.gm.client.main.response.MoneyDetailResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MoneyDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {
	Context mContext;
	private ListView income_listview,lv_monedetail;
	private Adapter adapter;
	private SwipeRefreshLayout swipe_ly;
	private View view;
	private LayoutInflater inflater;
	String searchKeywords;
	boolean isClear = false;
	String tagId;
	/**
	 * Rows shown by the adapter; the field is reassigned on refresh and on any response that is
	 * not a load-more, so code must read it through the field rather than keep a reference to the
	 * list.
	 */
	public List<MoneyDetailItem> MoneyDetailItemList = new ArrayList<MoneyDetailItem>();
	private int selectIndexFragment;
	/**
	 * One-based page number sent with each list request; onRefresh resets it to 1, onLoadMore
	 * raises it and loadFailed lowers it again after a failed load-more.
	 */
	int page = 1;
	/**
	 * Set while a load-more or refresh request is outstanding; the response callback clears both
	 * flags.
	 */
	private boolean isLoading = false;
	private boolean isRefreshing = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Unboxing requires an Integer under "title"; values other than 0 and 1 make loadingMore
		// request nothing and leave getView's row texts unset.
		selectIndexFragment = (Integer) getArguments().get("title");
		inflater = LayoutInflater.from(getActivity());
		// Runs with both flags false, so the response replaces the list rather than appending to
		// it.
		loadingMore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_moneydetailfragment, null);
		initView();
		return view;
	}

	private void initView() {
		swipe_ly = view.findViewById(R.id.swipe_ly);
		swipe_ly.setOnRefreshListener(this);
		swipe_ly.setOnLoadListener(this);
		income_listview = view.findViewById(R.id.lv_monedetail);
		adapter = new Adapter();
		income_listview.setAdapter(adapter);
		income_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				Log.d("appshop", "fdsa");
				// The position indexes MoneyDetailItemList directly, matching the adapter's
				// getItem.
				String OrderNum = MoneyDetailItemList.get(position).getOrderId();
				// only unpaid entries can be paid again
				if(selectIndexFragment == 0){
					GetNewOrderNum(OrderNum);
				}
			}
		});
	}


	/**
	 * Asks the server for a new order number for oldOrderNum, signed with the stored token. Status
	 * "200" opens YQB_PayOrderActivity with that number under "orderNum", status "1" logs the user
	 * out to LoginActivity, and any other status shows the server's message.
	 */
	private void GetNewOrderNum(String oldOrderNum){
		String token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
		GetPayOrderNumRequest request = new GetPayOrderNumRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.OldOrderNum = oldOrderNum;
		request.Token = token;
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.apiUrl = ApiUrlManage.GetPayOrderNumUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity result) {
				if (result == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				GetPayOrderNumResponse response = (GetPayOrderNumResponse) result.responseEntity;
				if(response == null){
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = response.getStatus();
				String errorDesc = response.getMessage();
				if ("200".equals(status)) {
					String orderno = response.getNewOrderNum();
					Intent intent = new Intent();
					intent.putExtra("orderNum", orderno);
					intent.setClass(mContext, YQB_PayOrderActivity.class);
					mContext.startActivity(intent);
				} else if("1".equals(status)){
					LoginUtil.LoginOutForTokenErr(mContext, LoginActivity.class);
				}else {
					ToastUtils.showToast(mContext, errorDesc);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity result) {
			}
		};
		HttpUtil.getInstance().doPostSimple(mContext, request, GetPayOrderNumResponse.class, listener);
	}


	/**
	 * Maps the tab index to the list type string; only indexes 0 and 1 issue a request.
	 */
	private void loadingMore() {
		if(selectIndexFragment == 0){
			requestMoneyDetailApiData("0");
		}else if(selectIndexFragment == 1){
			requestMoneyDetailApiData("1");
		}
	}



	/**
	 * Requests the current page of entries of the given type; how the reply is applied depends on
	 * isLoading and isRefreshing, which the caller sets first.
	 */
	public void requestMoneyDetailApiData(final String Type) {
		MoneyDetailRequest request = new MoneyDetailRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Token = DataHelper.GetStringWithKey(getActivity(), "GMZX", "token");
		request.Type = Type;
		request.Page = page+"";
		request.apiUrl = ApiUrlManage.getMoneyDetailUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity result) {
				if (result == null) {
					ToastUtils.showToast(getActivity(), "服务器异常");
					return;
				}
				MoneyDetailResponse response = (MoneyDetailResponse) result.responseEntity;
				if(response == null){
					ToastUtils.showToast(getActivity(), "服务器异常");
					return;
				}
				String status = response.getStatus();
				String errorDesc = response.getMessage();
				if ("200".equals(status)) {
					List<MoneyDetailItem> data = response.getData();
					// An empty page still counts as success, so page stays raised: after an empty
					// page 3, the next load-more asks for page 4.
					if(isLoading){
						if (data.size() > 0) {
							swipe_ly.setLoading(false, "加载成功");
						} else {
							swipe_ly.setLoading(false, "暂无更多数据!");
						}
					}
					if (isRefreshing) {
						swipe_ly.setRefreshing(false, "刷新成功");
					}
					// Load-more appends to the current rows; a refresh or the first load takes the
					// returned list itself as the new rows.
					if(isLoading){
						MoneyDetailItemList.addAll(data);
					}else{
						MoneyDetailItemList = data;
					}
					adapter.notifyDataSetChanged();
					isLoading = false;
					isRefreshing = false;
				}else {
					ToastUtils.showToast(getActivity(), errorDesc);
					loadFailed();
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity result) {
				ToastUtils.showToast(getActivity(), "服务器异常");
				loadFailed();
			}
		};
		HttpUtil.getInstance().doPostSimple(getActivity(), request, MoneyDetailResponse.class, listener);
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

	/**
	 * Renders MoneyDetailItemList by reading the field on each call, so a reassigned list is
	 * picked up on the next notifyDataSetChanged.
	 */
	public class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return MoneyDetailItemList.size();
		    
		}

		@Override
		public Object getItem(int position) {
			return MoneyDetailItemList.get(position);
		}

		private void fillHolder(ViewHolder holder,View view){
			holder.tv_type = view.findViewById(R.id.tv_type);
			holder.tv_time = view.findViewById(R.id.tv_time);
			holder.tv_orderNum = view.findViewById(R.id.tv_orderNum);
			holder.tv_detailmoney = view.findViewById(R.id.tv_detailmoney);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view has its four text views looked up once and cached as its tag;
			// recycled views reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fragment_moneydetailfragment_item, null);
				holder = new ViewHolder();
				this.fillHolder(holder,convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            // Both tabs show the same fields; tab 0 also appends an unpaid marker to the type
            // label.
            if(selectIndexFragment == 0){
				holder.tv_type.setText(MoneyDetailItemList.get(position).getType()+"---[待付款]");
				// Only the first ten characters of the datetime are shown, so a shorter value
				// throws StringIndexOutOfBoundsException.
				holder.tv_time.setText(MoneyDetailItemList.get(position).getDatetime().subSequence(0,10));
				holder.tv_orderNum.setText(MoneyDetailItemList.get(position).getOrderId());
				// A minus sign anywhere in the amount keeps the text unchanged in blue; otherwise
				// a plus is prefixed and the text is red, so "-5.00" stays "-5.00" and "12"
				// becomes "+12".
				if(MoneyDetailItemList.get(position).getMoney().contains("-")){
					holder.tv_detailmoney.setText(MoneyDetailItemList.get(position).getMoney());
					holder.tv_detailmoney.setTextColor(Color.BLUE);
				}else{
					holder.tv_detailmoney.setText("+"+MoneyDetailItemList.get(position).getMoney());
					holder.tv_detailmoney.setTextColor(Color.RED);
				}
			}else if(selectIndexFragment == 1){
				holder.tv_type.setText(MoneyDetailItemList.get(position).getType());
				holder.tv_time.setText(MoneyDetailItemList.get(position).getDatetime().subSequence(0,10));
				// Concatenating with an empty string shows a null order id as the text "null".
				holder.tv_orderNum.setText(MoneyDetailItemList.get(position).getOrderId()+"");
				if (MoneyDetailItemList.get(position).getMoney().contains("-")) {
					holder.tv_detailmoney.setText(MoneyDetailItemList.get(position).getMoney());
					holder.tv_detailmoney.setTextColor(Color.BLUE);
				} else {
					holder.tv_detailmoney.setText("+" + MoneyDetailItemList.get(position).getMoney());
					holder.tv_detailmoney.setTextColor(Color.RED);
				}
			}
			return convertView;
		}

		protected void setResult(int resultCode, Intent data) {
		};

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not server ids.
			return position;
		}

		class ViewHolder{
			TextView tv_type,tv_time,tv_orderNum,tv_detailmoney;
		}
	}






	//上拉加载
	@Override
	public void onLoadMore() {
		// The Handler is bound to the calling thread's looper, so the load starts one second later
		// on that same thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isLoading = true;
				// The page is raised before the request; a failed request gives it back, so the
				// next load-more asks for the same page.
				page++;
				swipe_ly.setLoading(true, "正在加载...");
				//每次上拉刷新都是加载一更多数据
				if(selectIndexFragment == 0){
					requestMoneyDetailApiData("0");
				}else if(selectIndexFragment == 1){
					requestMoneyDetailApiData("1");
				}
			}
		}, 1000);
	}

	//刷新监听
	@Override
	public void onRefresh() {
		// After one second the page resets to 1 and the rows are cleared and redrawn before the
		// request, so the list stays empty until the reply arrives or the refresh fails.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				MoneyDetailItemList = new ArrayList<MoneyDetailItem>();
				adapter.notifyDataSetChanged();
				isRefreshing = true;
				swipe_ly.setRefreshing(true, "正在刷新...");
				if(selectIndexFragment == 0){
					requestMoneyDetailApiData("0");
				}else if(selectIndexFragment == 1){
					requestMoneyDetailApiData("1");
				}
			}
		}, 1000);
	}

}
