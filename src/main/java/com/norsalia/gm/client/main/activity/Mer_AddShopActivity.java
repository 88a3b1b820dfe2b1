/*
 * Collects a branch shop's name, address, contact person and contact phone and submits them with a
 * GET request. The button handler checks for a stored login token and non-empty fields, shows a
 * progress dialog, then sends the URL-encoded values with the current time. A "200" reply closes
 * the screen; any other reply or a failed request shows a toast and keeps the form.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.AddMerShopRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class Mer_AddShopActivity extends BaseActiviyWithTitleBar implements
		View.OnClickListener {
	private Context mContext;
	private EditText et_shopName;
	private EditText et_shopAddress;
	private EditText et_contactMan;
	private EditText et_contactPhone;
	private TextView tv_addShopBtn;
	@Override
	public void initTitle() {
		setTitle("添加分店");
		setLeftImg(R.drawable.icon_base_return);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_add_shop);
		mContext = this;
		et_shopName = findViewById(R.id.et_shopName);
		et_shopAddress = findViewById(R.id.et_shopAddress);
		et_contactMan = findViewById(R.id.et_contactMan);
		et_contactPhone = findViewById(R.id.et_contactPhone);
		tv_addShopBtn = findViewById(R.id.tv_addShopBtn);
		tv_addShopBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		int resId = view.getId();
		switch (resId) {
		case R.id.tv_addShopBtn:
			addShop();
			break;

		default:
			break;
		}

	}

	public void addShop() {
		// The token check runs first, so a user who is not logged in sees "请登录后再操作" before any
		// field is checked. After that, only the first empty field's message is shown.
		String token = LoginUtil.GetToken(mContext);
		String shopName = et_shopName.getText().toString();
		String shopAddress = et_shopAddress.getText().toString();
		String contactMan = et_contactMan.getText().toString();
		String contactPhone = et_contactPhone.getText().toString();

		if (!StringManage.IsNotNullAndEmty(token)) {
			ToastUtils.showToast(mContext, "请登录后再操作");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(shopName)) {
			ToastUtils.showToast(mContext, "分店名不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(shopAddress)) {
			ToastUtils.showToast(mContext, "分店地址不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(contactMan)) {
			ToastUtils.showToast(mContext, "联系人不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(contactPhone)) {
			ToastUtils.showToast(mContext, "请输入联系人电话");
			return;
		}
		// The dialog appears only once every check has passed, and each of the two callbacks hides
		// it.
		ShowDialog("", true);
		AddMerShopRequest request = new AddMerShopRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken(token);
		// Every user-typed value and the posting time are URL-encoded because they become part of
		// the request URL.
		request.ShopName = URLEncoder.encode(shopName);
		request.ShopAddress = URLEncoder.encode(shopAddress);
		request.ContactMan = URLEncoder.encode(contactMan);
		request.ContactPhone = URLEncoder.encode(contactPhone);
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		// The URL is derived from the filled request, so it must be set after all the fields
		// above.
		request.apiUrl = ApiUrlManage.AddMerShopUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity object) {
				HideDialog();
				if (object == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				BaseResponseEntity entity = object.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = entity.getStatus();
				String message = entity.getMessage();
				// Only the exact status "200" closes the screen; otherwise the server's message is
				// shown.
				if ("200".equals(status)) {
					finish();
				}else{
					ToastUtils.showToast(mContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity object) {
				// A failed request hides the dialog and shows a generic toast, leaving the form
				// intact for another try.
				HideDialog();
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};
		HttpUtil.getInstance().doGet(this, request, BaseResponseEntity.class,
				listener);
	
	}
}
