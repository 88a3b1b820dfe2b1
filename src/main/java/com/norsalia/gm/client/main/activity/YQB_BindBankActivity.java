/*
 * Collects a card number, a holder name and a bank, then submits them to bind a bank card. Tapping
 * the bank row opens YQB_BankListActivity for a result, and onActivityResult stores the returned
 * bankName and bankIcon and shows them. The confirm button checks that all three values are
 * non-empty before requestApiData posts them with a stored token and a URL-encoded timestamp. Any
 * parsed reply shows the server's message; a "200" status opens the waiting screen and closes this
 * one.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.BindBankCardRequest;
import com.norsalia.gm.client.main.response.BindBankCardResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class YQB_BindBankActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	private EditText et_cardnum;
	private EditText et_cardname;
	private Button btn_sure;
	private Context mContext;
	private ImageView iv_bank;
	private TextView tv_bank_name;
	private DisplayImageOptions options;
	private RelativeLayout rl_bank;
	/**
	 * Stays null until a bank is picked from the list, and the confirm button refuses to submit
	 * without it.
	 */
	private String bankName;
	/**
	 * Used only to show the chosen bank's icon; it is not sent with the request.
	 */
	private String bankIcon;

	@Override
	public void initTitle() {
		this.setTitle("绑定银行卡");
		this.setLeftText("返回");
		this.setLeftImg(R.drawable.icon_base_return);

	}

	public void initView() {
		rl_bank = findViewById(R.id.rl_bank);
		et_cardnum = findViewById(R.id.et_cardnum);
		et_cardname = findViewById(R.id.et_cardname);
		btn_sure = findViewById(R.id.btn_sure);
		iv_bank = findViewById(R.id.iv_bank);
		tv_bank_name = findViewById(R.id.tv_bank_name);

		btn_sure.setOnClickListener(this);
		rl_bank.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_yqb_bindbank);
		UseHandPwdLockThisActivity();
		mContext = this;

		// options is built after initView, but it is first used in onActivityResult, which only
		// runs once a started activity returns.
		initView();

		Drawable imgDefaultDraw = new ColorDrawable(Color.TRANSPARENT);
		options = new DisplayImageOptions.Builder().showImageOnLoading(imgDefaultDraw)
				.showImageForEmptyUri(imgDefaultDraw).showImageOnFail(imgDefaultDraw).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_sure:
			// All three values are required; bankName is filled only after a bank has been
			// picked from the list.
			if (StringUtils.isNotEmpty(et_cardnum.getText().toString())
					&& StringUtils.isNotEmpty(et_cardname.getText().toString())
					&& StringUtils.isNotEmpty(bankName)) {

				requestApiData();
			} else {
				ToastUtils.showToast(this, "内容不能为空");
			}

			break;

		case R.id.rl_bank:
			// Request code 0 is not checked in onActivityResult, which relies on this being the
			// only activity started for a result.
			startActivityForResult(
					new Intent(YQB_BindBankActivity.this, YQB_BankListActivity.class),
					0);
			break;

		default:
			break;
		}

	}

	/**
	 * 绑定银行卡请求
	 */
	public void requestApiData() {
		BindBankCardRequest request = new BindBankCardRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		// Encoded for use in the URL, so for example spaces become "+" and colons become "%3A".
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		// Reads the value stored under key "token" in the "GMZX" store.
		request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
		request.CardNum = et_cardnum.getText().toString();
		request.CardBank = bankName;
		// The holder name is URL-encoded, so Chinese characters are sent as percent-escaped bytes;
		// the card number and bank name are passed as they are.
		request.CardName = URLEncoder.encode(et_cardname.getText().toString());

		request.apiUrl = ApiUrlManage.getBindBankCardUrl(request);

		SimpleListener dataListener = new SimpleListener() {

			@Override
			public void onHttpRequestFailed(HttpContextEntity responseEntity) {
			}

			@Override
			public void onHttpRequestSuccess(HttpContextEntity responseEntity) {
				if (responseEntity == null) {
					ToastUtils.showToast(YQB_BindBankActivity.this, "服务器异常");
					return;
				}

				BindBankCardResponse entity = (BindBankCardResponse) responseEntity.responseEntity;
				if (entity == null) {
					ToastUtils.showToast(YQB_BindBankActivity.this, "服务器异常");
					return;
				}

				String status = entity.getStatus();
				String message = entity.getMessage();

				// The server's message is shown for every status, success included.
				ToastUtils.showToast(YQB_BindBankActivity.this, message);
				if ("200".equals(status)) {
					Intent intent = new Intent(YQB_BindBankActivity.this, YQB_BindBankWaitActivity.class);
					startActivity(intent);
					// Finishing removes the form from the back stack, so backing out of the wait
					// screen does not return here.
					finish();
				}
			}

		};

		HttpUtil.getInstance().doPostSimple(this, request, BindBankCardResponse.class, dataListener);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// The bank list returns code 0 together with an intent. Pressing back there also yields
		// code 0, but with null data, which this check skips so any earlier choice is kept.
		if (resultCode == 0 && intent != null) {
			Bundle extras = intent.getExtras();
			bankName = extras.getString("bankName");
			bankIcon = extras.getString("bankIcon");

			tv_bank_name.setText(bankName);
			ImageLoader.getInstance().displayImage(bankIcon, iv_bank, options);

		}

	}

}
