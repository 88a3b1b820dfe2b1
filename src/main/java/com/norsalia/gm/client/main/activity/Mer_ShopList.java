/*
 * Lets the user pick a shop and returns the choice to the calling screen. onCreate sets an
 * item-click handler that sends back ShopName and ShopId of the tapped row with RESULT_OK and
 * finishes the screen. It then calls GetMerShop once. GetMerShop posts a single request for page 1
 * with ShowAll set to "1". On a "200" status the adapter's data is replaced with the returned
 * list.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MerShopListAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MerShopItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerShopRequest;
import com.norsalia.gm.client.main.response.MerShopResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.List;

public class Mer_ShopList extends BaseActiviyWithTitleBar implements
		View.OnClickListener {
	private Context mContext;
	private ListView lv_mer_shop;
	private TextView tv_no_result;
	public String zhuDianId;
	List<MerShopItem> MerShopItemList;
	MerShopListAdapter adpaterMerShopList;
	/**
	 * Nothing here changes page, so every request asks for page 1.
	 */
	int page = 1;
	@Override
	public void initTitle() {
		setTitle("请选择店面");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
		HideRightPoint();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_shop_list);
		mContext = this;
		zhuDianId = getIntent().getStringExtra("ZhuDianId");
		adpaterMerShopList = new MerShopListAdapter(this);
		lv_mer_shop = findViewById(R.id.lv_mer_shop);
		tv_no_result = findViewById(R.id.tv_no_result);

		lv_mer_shop.setAdapter(adpaterMerShopList);
		lv_mer_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The launching intent itself carries the result, so any extras it arrived with go
				// back to the caller together with ShopName and ShopId.
				Intent intent = getIntent();
				intent.putExtra("ShopName", adpaterMerShopList
						.getItemData(position).ShopName);

				intent.putExtra("ShopId", adpaterMerShopList
						.getItemData(position).ShopId);

				((Activity)mContext).setResult(Activity.RESULT_OK, intent);
				((Activity)mContext).finish();
			}
		});

		GetMerShop("");

	}

	public void GetMerShop(final String loadType) {
		String token = LoginUtil.GetToken(mContext);
		// Sends nothing when the stored token is empty.
		if (!TextUtils.isEmpty(token)) {
			MerShopRequest request = new MerShopRequest();
			request.setName(ApiUrlManage.getName());
			request.setKey(ApiUrlManage.getKey());
			request.setToken(token);
			request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
			request.Page = page + "";
			// The ZhuDianId sent comes from the "GMZX" store under "KeyZhuDianId", not from the
			// zhuDianId field read from the intent.
			request.ZhuDianId = DataHelper.GetStringWithKey(mContext, "GMZX","KeyZhuDianId");
			request.ShowAll = "1";
			request.apiUrl = ApiUrlManage.MerShopListUrl(request);
			SimpleListener listener = new SimpleListener() {
				@Override
				public void onHttpRequestSuccess(
						HttpContextEntity httpContextEntity) {
					if (httpContextEntity == null) {
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}

					MerShopResponse response = (MerShopResponse) httpContextEntity.responseEntity;
					if (response == null) {
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}

					String Status = response.getStatus();
					String Message = response.getMessage();

					// Any status other than "200", including null, toasts the server message and
					// leaves the current list as it is.
					if ("200".equals(Status)) {
						// The returned list replaces the adapter data whole; with no paging,
						// nothing is appended.
						MerShopItemList = response.getData();
						adpaterMerShopList.setData(MerShopItemList);
						adpaterMerShopList.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(mContext, Message);
					}
				}

				// A failed request leaves the list unchanged and shows no message.
				@Override
				public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				}
			};
			HttpUtil.getInstance().doPostSimple(mContext, request,
					MerShopResponse.class, listener);
		}
	}

	@Override
	public void onClick(View view) {
	}
}
