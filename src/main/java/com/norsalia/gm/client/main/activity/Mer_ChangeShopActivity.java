/*
 * Lets the user edit a branch shop's name, address, contact person and contact phone, prefilled in
 * onCreate from the MerShopItem passed in the launching Intent. Tapping tv_changeShopBtn runs
 * changeShop, which checks the login token and each of the four fields in turn, sends a
 * ChangeMerShopRequest through HttpUtil.doGet, and closes the screen when the reply status is
 * "200"; any other status shows the server message.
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
import com.norsalia.gm.client.main.bean.MerShopItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangeMerShopRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class Mer_ChangeShopActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private Context mContext;

	private EditText et_shopName;
	private EditText et_shopAddress;
	private EditText et_contactMan;
	private EditText et_contactPhone;
	private TextView tv_changeShopBtn;

	Intent intent;
	MerShopItem merShopItem;

	@Override
	public void initTitle() {
		setTitle("修改分店信息");
		setLeftImg(R.drawable.icon_base_return);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_change_shop);
		mContext = this;

		intent = getIntent();
		// Used right below without a null check, so the Intent must carry a MerShopItem under this
		// key.
		merShopItem = (MerShopItem) intent.getSerializableExtra("MerShopItem");

		et_shopName = findViewById(R.id.et_shopName);
		et_shopAddress = findViewById(R.id.et_shopAddress);
		et_contactMan = findViewById(R.id.et_contactMan);
		et_contactPhone = findViewById(R.id.et_contactPhone);

		et_shopName.setText(merShopItem.getShopName());
		et_shopAddress.setText(merShopItem.getShopAddress());
		et_contactMan.setText(merShopItem.getShopContactMan());
		et_contactPhone.setText(merShopItem.getShopPhone());


		tv_changeShopBtn = findViewById(R.id.tv_changeShopBtn);
		tv_changeShopBtn.setOnClickListener(this);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changeShopBtn:


			changeShop();

			break;
		default:
			break;
		}

	}




	public void changeShop() {
		final String token = LoginUtil.GetToken(mContext);

		// The shop id comes from the passed item and cannot be changed on this screen.
		String ShopId = merShopItem.getShopId();

		String ShopName = et_shopName.getText().toString();
		String ShopAddress = et_shopAddress.getText().toString();
		String ContactMan = et_contactMan.getText().toString();
		String ContactPhone = et_contactPhone.getText().toString();


		// Token first, then name, address, contact and phone: the first that fails shows its
		// message and returns before the dialog opens.
		if (!StringManage.IsNotNullAndEmty(token)) {
			ToastUtils.showToast(mContext, "请登录后再操作");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(ShopName)) {
			ToastUtils.showToast(mContext, "分店名不能为空");
			return;
		}

		if (!StringManage.IsNotNullAndEmty(ShopAddress)) {
			ToastUtils.showToast(mContext, "分店地址不能为空");
			return;
		}

		if (!StringManage.IsNotNullAndEmty(ContactMan)) {
			ToastUtils.showToast(mContext, "联系人不能为空");
			return;
		}
		if (!StringManage.IsNotNullAndEmty(ContactPhone)) {
			ToastUtils.showToast(mContext, "请输入联系人电话");
			return;
		}

		// Both listener callbacks close this dialog, whichever way the request ends.
		ShowDialog("", true);
		ChangeMerShopRequest mRequest = new ChangeMerShopRequest();
		mRequest.setName(ApiUrlManage.getName());
		mRequest.setKey(ApiUrlManage.getKey());
		mRequest.setToken(token);

		// Text fields are URL-encoded before ChangeMerShopUrl builds the URL from the request, so
		// a space becomes "+"; ShopId is sent as it is.
		mRequest.ShopName = URLEncoder.encode(ShopName);
		mRequest.ShopAddress = URLEncoder.encode(ShopAddress);
		mRequest.ContactMan = URLEncoder.encode(ContactMan);
		mRequest.ContactPhone = URLEncoder.encode(ContactPhone);
		mRequest.ShopId = ShopId;

		// Every request field is set before the URL is built, because ChangeMerShopUrl receives
		// the filled request.
		mRequest.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		mRequest.apiUrl = ApiUrlManage.ChangeMerShopUrl(mRequest);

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

				// Comparing from the literal lets a null status fall to the else branch, where the
				// server's message is shown.
				if ("200".equals(status)) {
					finish();
				} else {
					ToastUtils.showToast(mContext, msg);
				}

			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity data) {
				HideDialog();
				// A failed request always gets this fixed message; the server's own message is
				// shown only for replies that arrived.
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};

		HttpUtil.getInstance().doGet(this, mRequest, BaseResponseEntity.class, listener);

	}

}
