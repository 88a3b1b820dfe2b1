/*
 * Shows a list of banks fetched from the server and hands the tapped bank's name and icon URL back
 * to the activity that started it. onCreate prepares the shared image options, binds the adapter
 * to the list view, then posts the request. A "200" reply appends its data to the list field that
 * the adapter reads, and the rows are refreshed. Tapping a row adds "bankName" and "bankIcon"
 * extras to the launching intent, returns result code 0 and closes the screen.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.BankListBean;
import com.norsalia.gm.client.main.bean.UserScoreItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.BankListRequest;
import com.norsalia.gm.client.main.response.BankListResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class YQB_BankListActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {

	/**
	 * Created in onCreate before the adapter exists; getView uses it to inflate each new row.
	 */
	LayoutInflater inflater;
	private ListView lv_banklist;
	private Adapter adapter;
	private Context thisContext;
	private List<BankListBean> list = new ArrayList<BankListBean>();
	/**
	 * Shared by every row's icon load: a transparent drawable while loading, for an empty URL and
	 * on failure, with memory and disk caching on.
	 */
	private DisplayImageOptions options;
	List<UserScoreItem> ItemList;

	@Override
	public void initTitle() {
		this.setTitle("选择银行卡");
		this.setLeftText("返回");
		this.setLeftImg(R.drawable.icon_base_return);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_yqb_banklist);
		thisContext = this;
		UseHandPwdLockThisActivity();
		inflater = LayoutInflater.from(this);

		// Showing the transparent drawable while loading clears a recycled row's previous icon
		// until the new one arrives.
		Drawable imgDefaultDraw = new ColorDrawable(Color.TRANSPARENT);
		options = new DisplayImageOptions.Builder().showImageOnLoading(imgDefaultDraw)
				.showImageForEmptyUri(imgDefaultDraw).showImageOnFail(imgDefaultDraw).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		
		// The adapter must exist before the request is sent, because the success callback calls
		// adapter.notifyDataSetChanged().
		initView();
		requestApiData();
	}

	/**
	 * 初始化界面
	 */
	public void initView(){
		lv_banklist = findViewById(R.id.lv_banklist);
		
		adapter = new Adapter();
		lv_banklist.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	
		
	}
	/**
	 * 银行卡列表请求数据
	 */
	private void requestApiData() {
		BankListRequest request = new BankListRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.apiUrl = ApiUrlManage.getBankListUrl(request);

		SimpleListener dataListener = new SimpleListener() {

			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
			}

			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				if (responseEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}

				BankListResponse entity = (BankListResponse) responseEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}

				String status = entity.getStatus();
				String message = entity.getMessage();

				// Status is compared as a string; any other value, including null, shows the
				// server's message instead.
				if ("200".equals(status)) {
					if (entity.getData() != null) {
						// Appends rather than replaces; onCreate is the only caller, so the list
						// starts empty. For example, a reply with 5 banks makes getCount() return
						// 5.
						list.addAll(entity.getData());
						adapter.notifyDataSetChanged();

					} else {
						ToastUtils.showToast(thisContext, "数据不能为空");
					}
				} else {
					ToastUtils.showToast(thisContext, message);
				}
			}

		};

		HttpUtil.getInstance().doPostSimple(thisContext, request, BankListResponse.class, dataListener);

	}
	
	/**
	 * 显示银行卡列表
	 */
	class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a fresh row: it is inflated and its child views are cached
			// in a ViewHolder tag. A recycled row reuses the cached holder instead of looking the
			// views up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_yqb_banklist_item, null);
				holder = new ViewHolder();
				holder.rl_bankitem = convertView.findViewById(R.id.rl_bankitem);
				holder.iv_bank = convertView.findViewById(R.id.iv_bank);
				holder.tv_bank_name = convertView.findViewById(R.id.tv_bank_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_bank_name.setText(list.get(position).getBankName());
			ImageLoader.getInstance().displayImage(list.get(position).getBankIcon(), holder.iv_bank, options);
			// The listener is replaced on every bind, so a recycled row selects the bank at its
			// current position, not the one it first showed.
			holder.rl_bankitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reuses the intent that started this screen as the carrier for the result
					// extras.
					Intent intent = getIntent();
					intent.putExtra("bankName", list.get(position).getBankName());
					intent.putExtra("bankIcon", list.get(position).getBankIcon());
					// Result code 0 is the value YQB_BindBankActivity.onActivityResult checks for
					// before reading the extras.
					setResult(0, intent);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			/**
			 * The whole row; its click selects the bank.
			 */
			LinearLayout rl_bankitem;
			ImageView iv_bank;
			TextView tv_bank_name;
		}
	}

	
}
