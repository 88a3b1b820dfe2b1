/*
 * First step of a transfer: checks the receiver account and confirms with the server that it may
 * receive money. The entered account must pass StringManage.IsPhoneNumber before any request is
 * sent. A CheckCountRequest then goes through HttpUtil. On status "200", the screen opens
 * YQB_TransferConfirmActivity with only "ReceiverAccount" and finishes. Status "2" shows that the
 * account does not exist, "3" shows that the user entered their own account, and any other status
 * shows the server message.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.CheckCountRequest;
import com.norsalia.gm.client.main.response.CheckCountResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * @Description: 转账到对方账户
 */
public class YQB_TransferAccountsActivity extends BaseActiviyWithTitleBar implements OnClickListener {
	private EditText et_num;
	private Button btn_ok;
	private Context thisContext;
	String MaxMoney,UserMoney;
	String ReceiverNiChen,ReceiverImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_transfer_accounts);
		thisContext=this;
		initView();
	}
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("转账到对方账户");
	}
	
	public void initView(){
		et_num=findViewById(R.id.et_num);
		btn_ok=findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			GetAccountInfomation();
			break;
		default:
			break;
		}
	}


	// 查询收款最基本的账户信息
	private void GetAccountInfomation() {
		// The account is final so the response callback can pass the same value to the confirm
		// screen.
		final String ReceiverAccount = et_num.getText().toString();
		// An invalid phone number stops the flow here, so no network call is made for it.
		if (!StringManage.IsPhoneNumber(ReceiverAccount)) {
			ToastUtils.showToast(thisContext, "手机号码格式不正确！");
			return;
		}
		CheckCountRequest request = new CheckCountRequest();
		request.name = ApiUrlManage.getName();
		request.key = ApiUrlManage.getKey(); 
		request.ReceiverAccount = ReceiverAccount;
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
		// The URL is built from the filled request, so it must come after all request fields are
		// set.
		request.apiUrl =ApiUrlManage.TransferAccountInfomationUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				if(httpContextEntity==null){
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				CheckCountResponse responseEntity = (CheckCountResponse) httpContextEntity.responseEntity;
				if(responseEntity == null){
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				
				// Only "200" moves forward, and the confirm screen receives nothing from this
				// response, only the entered account.
				if ("200".equals(status)) {
					// 跳转转账详情页面
					Intent intent = new Intent(YQB_TransferAccountsActivity.this, YQB_TransferConfirmActivity.class);
					intent.putExtra("ReceiverAccount", ReceiverAccount);
					startActivity(intent);
					finish();
				} else {
					//账户不存在返回2提示账户不存在！
		             if(status.equals("2")){
		            	 ToastUtils.showToast(thisContext, "收款账户不存在！");
		             }
		             else if(status.equals("3")){
		            	 ToastUtils.showToast(thisContext, "请不要填写自己的账户！");
		             }
		             else{
					ToastUtils.showToast(thisContext, message);
		             }
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {}
		};
		// The result reaches the code only through the listener callbacks above.
		HttpUtil.getInstance().doPostSimple(thisContext,request,CheckCountResponse.class,listener);
		
	}
}
