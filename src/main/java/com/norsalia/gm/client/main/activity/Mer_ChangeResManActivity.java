/*
 * Lets the user edit a payee's name and phone and the shop it belongs to, starting from a
 * MerResManItem handed in by the launching Intent. Tapping the shop name opens Mer_ShopList for a
 * result, and onActivityResult keeps the picked shop id in SelectShopId and shows its name.
 * Tapping tv_changeResMan runs changeResMan, which checks the inputs, sends a
 * ChangeMerResManRequest through HttpUtil.doGet and closes the screen when the reply status is
 * "200".
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerResManItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangeMerResManRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class Mer_ChangeResManActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private Context mContext;

	private TextView tv_shopName;
	private TextView tv_changeResMan;
	private TextView tv_resManAccount;
	private EditText et_resManName;
	private EditText et_resManPhone;
	Intent intent;
	MerResManItem merResManItem;

	/**
	 * Empty until a shop is picked in Mer_ShopList; once it passes the IsNotNullAndEmty check,
	 * changeResMan sends it instead of the shop id of the passed item.
	 */
	String SelectShopId = "";

	@Override
	public void initTitle() {
		setTitle("修改收款人信息");
		setLeftImg(R.drawable.icon_base_return);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_res_change_res_man);
		mContext = this;

		intent = getIntent();
		// Read without a null check and used right below, so the Intent has to carry a
		// MerResManItem under this key.
		merResManItem = (MerResManItem) intent.getSerializableExtra("MerResManItem");

		tv_resManAccount = findViewById(R.id.tv_resManAccount);
		et_resManName = findViewById(R.id.et_resManName);
		et_resManPhone = findViewById(R.id.et_resManPhone);
		tv_shopName = findViewById(R.id.tv_shopName);
		tv_changeResMan = findViewById(R.id.tv_changeResMan);

		tv_resManAccount.setText(merResManItem.getResManAccount());
		et_resManName.setText(merResManItem.getResManName());
		et_resManPhone.setText(merResManItem.getResManPhone());
		tv_shopName.setText(merResManItem.getShopName());

		tv_shopName.setOnClickListener(this);
		tv_changeResMan.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changeResMan:

			changeResMan();
			break;
		case R.id.tv_shopName:

			ShowShopList();

			break;
		default:
			break;
		}

	}


	public void ShowShopList(){
		//显示分店列表，选择结果在 onActivityResult 中返回
		Intent intent = new Intent();
		intent.setClass(this, Mer_ShopList.class);
		// Request code 0 is the case onActivityResult reads the chosen shop from.
		this.startActivityForResult(intent,0);
	}


	public void changeResMan() {
		final String token = LoginUtil.GetToken(mContext);
		String shopId = merResManItem.getShopId();
		String resManPhone = et_resManPhone.getText().toString();
		String resManName = et_resManName.getText().toString();
		String ResManId = merResManItem.getResManId();

		if(StringManage.IsNotNullAndEmty(SelectShopId)){
			shopId = SelectShopId;
		}

		// Checks run token, then phone, then name; the first that fails shows its message and
		// returns before any dialog or request.
		if (!StringManage.IsNotNullAndEmty(token)) {
			ToastUtils.showToast(mContext, "请登录后再操作");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(resManPhone)) {
			ToastUtils.showToast(mContext, "手机号不能为空");
			return;
		}

		if (!StringManage.IsNotNullAndEmty(resManName)) {
			ToastUtils.showToast(mContext, "收款人姓名不能为空");
			return;
		}

		// The dialog opened here is closed in both listener callbacks, on success and on failure.
		ShowDialog("", true);
		ChangeMerResManRequest mRequest = new ChangeMerResManRequest();
		mRequest.setName(ApiUrlManage.getName());
		mRequest.setKey(ApiUrlManage.getKey());
		mRequest.setToken(token);

		mRequest.ShopId = shopId;
		// Free-text fields are URL-encoded before ChangeMerResManUrl turns the filled request into
		// a URL, so for example "a b" is sent as "a+b"; the two ids go as they are.
		mRequest.ResManPhone = URLEncoder.encode(resManPhone);
		mRequest.ResManName = URLEncoder.encode(resManName);
		mRequest.ResManId = ResManId;

		mRequest.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		mRequest.apiUrl = ApiUrlManage.ChangeMerResManUrl(mRequest);

		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity data) {

				HideDialog();

				if (data == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				BaseResponseEntity resEntity = data.responseEntity;
				if (resEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}
				String status = resEntity.getStatus();
				String msg = resEntity.getMessage();

				// The literal comes first, so a null status takes the else branch and shows the
				// server message instead of throwing.
				if ("200".equals(status)) {
					finish();
				} else {
					ToastUtils.showToast(mContext, msg);
				}

			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity data) {
				HideDialog();
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};

		HttpUtil.getInstance().doGet(this, mRequest, BaseResponseEntity.class, listener);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves SelectShopId and the shown shop name as they were.
		if (resultCode == RESULT_OK) { //如果成功返回
			switch (requestCode) { //判断是哪个返回的结果
				case 0:
					//取出数据

					String shopName = data.getStringExtra("ShopName");
					SelectShopId = data.getStringExtra("ShopId");

					tv_shopName.setText(shopName);
					break;
				default:
					break;
			}
		}

	}

}
