/*
 * Collects a payee's account, name and phone plus the shop they belong to, and submits them with a
 * GET request. The shop row opens Mer_ShopList for a result, and onActivityResult stores the
 * chosen ShopId and shows its name. ShopId is the state shared between that callback and
 * addResMan, so a shop must be picked before submitting. A "200" reply closes the screen, and any
 * other reply shows the server message.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.AddResManRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class Mer_AddResManActivity extends BaseActiviyWithTitleBar implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * It starts as "", so addResMan rejects the form until a shop has been returned through
	 * onActivityResult.
	 */
	String ShopId = "";
	private EditText et_resManAccount;
	private EditText et_resManName;
	private EditText et_resManPhone;
	private TextView tv_shopName;
	private LinearLayout ll_shopName;
	private TextView tv_addResMan;
	@Override
	public void initTitle() {
		setTitle("添加收款人");
		setLeftImg(R.drawable.icon_base_return);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_add_res_man);
		mContext = this;
		et_resManAccount = findViewById(R.id.et_resManAccount);
		et_resManName = findViewById(R.id.et_resManName);
		et_resManPhone = findViewById(R.id.et_resManPhone);
		tv_shopName = findViewById(R.id.tv_shopName);
		ll_shopName = findViewById(R.id.ll_shopName);
		tv_addResMan = findViewById(R.id.tv_addResMan);
		ll_shopName.setOnClickListener(this);
		tv_addResMan.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		int resId = view.getId();
		switch (resId) {
		case R.id.ll_shopName:
			ShowShopList();
			break;
		case R.id.tv_addResMan:
			addResMan();
			break;

		default:
			break;
		}

	}
	public void ShowShopList() {
		Intent i = new Intent();
		i.setClass(Mer_AddResManActivity.this, Mer_ShopList.class);
		// Request code 0 is the value onActivityResult matches to read the chosen shop.
		startActivityForResult(i, 0);
	}
	public void addResMan(){
		String token = LoginUtil.GetToken(mContext);
		String resManAccount = et_resManAccount.getText().toString();
		String resManName = et_resManName.getText().toString();
		String resManPhone = et_resManPhone.getText().toString();

		// The checks run in order (login token, account, name, phone, shop). Only the first
		// failing one shows its toast and returns, so the user sees one message per tap.
		if (!StringManage.IsNotNullAndEmty(token)) {
			ToastUtils.showToast(mContext, "请登录后再操作");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(resManAccount)) {
			ToastUtils.showToast(mContext, "收款人账号不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(resManName)) {
			ToastUtils.showToast(mContext, "收款人姓名不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(resManPhone)) {
			ToastUtils.showToast(mContext, "收款人手机号不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(ShopId)) {
			ToastUtils.showToast(mContext, "请选择收款人所属店面");
			return;
		}
		// The dialog is shown only after validation passes. Both the success and failure callbacks
		// hide it, so a reply of either kind clears it.
		ShowDialog("", true);
		AddResManRequest request = new AddResManRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken(token);
		// Free-text values and the current time are URL-encoded because they go into the request
		// URL. ShopId is passed as returned by the shop list.
		request.UserAccount = URLEncoder.encode(resManAccount);
		request.ShopId = ShopId;
		request.ResManPhone = URLEncoder.encode(resManPhone);
		request.ResManName = URLEncoder.encode(resManName);
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		// The URL is built from the filled request, so this must stay after the field assignments.
		request.apiUrl = ApiUrlManage.AddMerResManUrl(request);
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
				// On "200" the screen finishes with no confirmation toast; any other status shows
				// the server's message and keeps the form for correction.
				if ("200".equals(status)) {
					finish();
				}else{
					ToastUtils.showToast(mContext, message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity object) {
				HideDialog();
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};
		HttpUtil.getInstance().doGet(this, request, BaseResponseEntity.class,
				listener);
	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves ShopId and the shown name unchanged; with RESULT_OK, both are
		// taken from the "ShopName" and "ShopId" extras.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				String shopName = data.getStringExtra("ShopName");
				ShopId = data.getStringExtra("ShopId");
				tv_shopName.setText(shopName);
				break;

			default:
				break;
			}
		}
	}
}
