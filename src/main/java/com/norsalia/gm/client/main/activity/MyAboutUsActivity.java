/*
 * Shows a fixed version label and a list of titles fetched once when the screen is created. The
 * reply's items are appended to the shared list. The inner Adapter reads that list directly, so
 * one notifyDataSetChanged is enough to show them. Rows display only each item's title.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.AboutUsBean;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.AboutUsRequest;
import com.norsalia.gm.client.main.response.AboutUsResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAboutUsActivity extends BaseActiviyWithTitleBar implements
		View.OnClickListener {

	private Context thisContext;
	private ListView listview;
	private TextView version;
	private LayoutInflater inflater;
	private Adapter adapter;

	/**
	 * Backs the inner Adapter. It is only ever appended to, and the request runs once per
	 * onCreate, so it fills once per screen instance.
	 */
	List<AboutUsBean> list = new ArrayList<AboutUsBean>();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_aboutus);
		
		G.mustLoginPage = true; 

		thisContext = this;
		inflater = LayoutInflater.from(this);
		listview = findViewById(R.id.listview);
		
		version = findViewById(R.id.tv_au_version);
		
		// The version text is a fixed string, not read from the package.
		version.setText("国贸在线 Ver 5.4.2");

		adapter = new Adapter();
		listview.setAdapter(adapter);

		requestApiData();
	}
	
	/**
	 * 在网络请求中添加所需的参数
	 */
	private void requestApiData() {
		

		/** 创建请求类的实例，主要用来填入请求参数 */
		AboutUsRequest request = new AboutUsRequest();
		/**请求公共参数的填充*/
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		System.out.println("request.Name" + request.Name);

		// The URL is built after Name and Key are set; unlike the other screens this request
		// carries no Token or PostTime.
		request.apiUrl = ApiUrlManage.getAboutUsUrl(request);

		/** 创建请求回调，主要用来填充回调实现 */
		SimpleListener Listen = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpEntity) {
				if (httpEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				AboutUsResponse response = (AboutUsResponse) httpEntity.responseEntity;
				if (response == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = response.getStatus();
				response.getMessage();
				// Only a "200" reply changes the list; other statuses and failures leave it empty
				// with no message.
				if ("200".equals(status)) {

					list.addAll(response.getData());
					adapter.notifyDataSetChanged();

					
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httEntity) {
			}

		};

		/** 调用特化网络请求工具类的方法请求并传参 */
		 HttpUtil.getInstance().doPostSimple(this, request, AboutUsResponse.class, Listen);
	}

	
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("关于我们");
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Counts and items come straight from the outer list, so the adapter holds no copy of its own.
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
			// The item id is the position itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_aboutus, null);
				holder = new ViewHolder();
				holder.title = convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.title.setText(list.get(position).getTitle());
			System.out.println("--22-"+list.get(position).getTitle());
			return convertView;
		}
		
		class ViewHolder {
			TextView title;
		}	
	}
}
