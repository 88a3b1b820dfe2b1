/*
 * Lets the user send money to a receiver identified by phone number, after checking the amount
 * against the sender's balance and a per-transfer limit. onCreate reads the receiver and an
 * optional preset amount from the intent. GetAccountInfomation then looks up the receiver, which
 * fills the display and sets leftMoney and maxMoney. The OK button validates the amount with those
 * two values and opens a pay-password dialog. Confirming the dialog stores PayPwd and calls
 * requestApiData, which posts the transfer and, on status 200, opens ShowResultActivity and closes
 * this screen.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.CheckCountRequest;
import com.norsalia.gm.client.main.request.TransferAccountsRequest;
import com.norsalia.gm.client.main.response.CheckCountResponse;
import com.norsalia.gm.client.main.response.TransferAccountsResponse;
import com.norsalia.gm.client.main.selfview.CircleImageView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.DialogWidget;
import com.norsalia.gm.client.main.widgets.PayPasswordView;

import java.net.URLEncoder;

public class YQB_TransferConfirmActivity extends BaseActiviyWithTitleBar implements View.OnClickListener
{

	private EditText et_money;
	private TextView tv_nichen,tv_phone,tv_balance,tv_maxMoney;
	private Button btn_ok;
	CircleImageView iv_photo;
	private Context thisContext;
	/**
	 * Money holds the preset amount from the intent and is later overwritten with the field text
	 * on each OK click; leftMoney and maxMoney stay null until a lookup returns status 200.
	 */
	public String ReceiverAccount,Money,PayPwd,maxMoney,leftMoney;
	private DialogWidget mDialogWidget;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_transfer_confirm);
		thisContext = this;
		Intent intent = getIntent();
		ReceiverAccount = intent.getStringExtra("ReceiverAccount");
		Money = intent.getStringExtra("Money");
		// One transparent drawable serves as the loading, empty-URI and failure image, so the
		// avatar area stays blank rather than showing a placeholder.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		options =new DisplayImageOptions.Builder()
        		.showImageOnLoading(cd)
        		//加载图片时会显示这个图片
        		.showImageForEmptyUri(cd)
        		//default image to display if the URI is empty
        		.showImageOnFail(cd)
        		//在加载失败时显示的图片
        		.cacheInMemory(true)
        		//是否把下载的图片加载到缓存中
                .cacheOnDisk(true)	
                .considerExifParams(true)
                .build();
		initView();
		GetAccountInfomation();
	}
	/**
	 * Reads the extra straight from the intent instead of the field, so the title does not depend
	 * on onCreate having assigned Money yet.
	 */
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		Money = getIntent().getStringExtra("Money");
		if(StringManage.IsNotNullAndEmty(Money))
		{
			setTitle("请确认转账金额");
		}else {
			setTitle("请输入转账金额");
		}
	}



	public void initView() {
		et_money = findViewById(R.id.et_money);
		btn_ok = findViewById(R.id.btn_ok);
		tv_balance = findViewById(R.id.tv_balance);
		tv_nichen = findViewById(R.id.tv_nichen);
		tv_phone = findViewById(R.id.tv_phone);
		tv_maxMoney = findViewById(R.id.tv_maxMoney);
		iv_photo = findViewById(R.id.iv_photo);

		// A preset amount is shown and the field is locked, so onClick reads back exactly the
		// amount the caller passed.
		if(StringManage.IsNotNullAndEmty(Money))
		{
			et_money.setText(Money);
			et_money.setEnabled(false);
		}
		
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The field is read again on every click, so an amount typed by the user replaces
			// whatever Money held before.
			Money = et_money.getText().toString();
			if(!StringManage.IsMoney(Money))
			{
				ToastUtils.showToast(thisContext, "转账金额格式不正确！");
				return;
			}
			// leftMoney is set only by a successful account lookup; without it the balance check
			// is skipped and left to the server, like the limit check below.
			if(leftMoney != null && Double.valueOf(Money)>Double.valueOf(leftMoney))
			{
				ToastUtils.showToast(thisContext, "余额不足！");
				return;
			}
			// The limit applies only when the server sent a valid money string, and the test is
			// strict: with maxMoney "500", an amount of 500 passes and 500.01 is refused.
			if(maxMoney != null)
			{
				if(StringManage.IsMoney(maxMoney))
				{
					if(Double.valueOf(Money)>Double.valueOf(maxMoney))
					{
						ToastUtils.showToast(thisContext, "超过最大提现金额限制！");
						return;
					}
				}
			}
			// A new dialog is built on each click; the password callbacks dismiss it and clear the
			// field.
			mDialogWidget = new DialogWidget(this, getDecorViewDialog());
			mDialogWidget.show();
			break;
		}
	}


	private void GetAccountInfomation() {
		// An invalid receiver stops the lookup entirely, so leftMoney and maxMoney remain null and
		// onClick skips both of its local checks.
		if(!StringManage.IsPhoneNumber(ReceiverAccount))
		{
			ToastUtils.showToast(thisContext, "手机号码格式不正确！");
			return;
		}
		CheckCountRequest mRequest = new CheckCountRequest();
		mRequest.name = ApiUrlManage.getName();
		mRequest.key  =  ApiUrlManage.getKey();
		mRequest.ReceiverAccount = ReceiverAccount;
		// The timestamp is URL-encoded before the request is passed to the URL builder on the next
		// lines.
		mRequest.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		mRequest.token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
		mRequest.apiUrl = ApiUrlManage.TransferAccountInfomationUrl(mRequest);

		SimpleListener mListener = new SimpleListener()
		{

			@Override
			public void onHttpRequestSuccess(HttpContextEntity mHttpContextEntity) 
			{
				if(mHttpContextEntity != null)
				{
					CheckCountResponse entity = (CheckCountResponse) mHttpContextEntity.responseEntity;
					if (entity!=null) 
					{
						String status = entity.getStatus();
						String message = entity.getMessage();
						// Status 200 means the receiver exists, 2 means no such account, and 3
						// means the user entered their own account; any other status shows the
						// server's message.
						if("200".equals(status))
						{
							maxMoney = entity.getMaxMoney();
							leftMoney = entity.getUserMoney();
							ImageLoader.getInstance().displayImage(entity.getReceiverImg(), iv_photo, options);
							tv_nichen.setText(entity.getReceiverNiChen());
							tv_phone.setText(ReceiverAccount);
							tv_balance.setText(leftMoney);
							// Without a limit from the server, the limit label is hidden instead
							// of showing an empty value.
							if(maxMoney != null)
							{
								tv_maxMoney.setText("单次最多可转账"+maxMoney+"元");
							}else {
								tv_maxMoney.setVisibility(View.GONE);
							}
						}else if(status.equals("2"))
						{
							ToastUtils.showToast(thisContext, "收款账户不存在！");
						}else if(status.equals("3"))
						{
							ToastUtils.showToast(thisContext, "请不要填写自己的账户！");
						}else {
							ToastUtils.showToast(thisContext,message );
							Log.d("appclient", message);
						}
					}
					else {
						ToastUtils.showToast(thisContext, "服务器异常");
						return;
					}
				}else {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}

			}

			// On a network failure leftMoney stays unset.
			@Override
			public void onHttpRequestFailed(HttpContextEntity mHttpContextEntity) 
			{
				ToastUtils.showToast(thisContext, "服务器异常");
			}
			
		};
		HttpUtil.getInstance().doPostSimple(thisContext,mRequest,
				CheckCountResponse.class,mListener);
	}
	
	/**
	 * Precondition: only reached from onSurePay, so Money holds the amount last validated in
	 * onClick and PayPwd holds the entered password.
	 */
	private void requestApiData() {
		TransferAccountsRequest mRequest = new TransferAccountsRequest();
		mRequest.Name = ApiUrlManage.getName();
		mRequest.Key =  ApiUrlManage.getKey();
		mRequest.Money = Money;
		mRequest.PayPwd = PayPwd;
		mRequest.ReceiverAccount = ReceiverAccount;
		mRequest.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		mRequest.Token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
		mRequest.apiUrl = ApiUrlManage.getTransferAccountsUrl(mRequest);

		SimpleListener mListener = new SimpleListener()
		{

			@Override
			public void onHttpRequestSuccess(HttpContextEntity mHttpContextEntity) 
			{
				if(mHttpContextEntity != null)
				{
					TransferAccountsResponse entity = (TransferAccountsResponse) mHttpContextEntity.responseEntity;
					if (entity!=null) 
					{
						String status = entity.getStatus();
						String message = entity.getMessage();
						if("200".equals(status))
						{
							// These extras tell ShowResultActivity which icon, message and button
							// text to show.
							Intent intent = new Intent();
							intent.putExtra("ImageName", "icon_success");
							intent.putExtra("ShowMessage", "转账成功");
							intent.putExtra("BtnWords", "确认");
							intent.setClass(thisContext, ShowResultActivity.class);
							startActivity(intent);
							// Finishing removes the confirm screen, so going back from the result
							// does not return to an already-sent transfer.
							YQB_TransferConfirmActivity.this.finish();
						}else {
							ToastUtils.showToast(thisContext,message);
						}
					}
					else {
						ToastUtils.showToast(thisContext, "服务器异常");
						return;
					}
				}
				else {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity mHttpContextEntity) 
			{
				// A network failure reports the transfer itself as failed; this differs from the
				// generic server-error text used for empty responses.
				ToastUtils.showToast(thisContext, "转账失败");
			}
			
		};
		HttpUtil.getInstance().doPostSimple(thisContext,mRequest,
				TransferAccountsResponse.class,mListener);
	}

	/**
	 * Both callbacks call dismiss on mDialogWidget, so this view must only be shown through the
	 * dialog created in onClick, which sets that field first.
	 */
	protected View getDecorViewDialog() 
	{
		PayPasswordView payView = PayPasswordView.getInstance("",this,new PayPasswordView.OnPayListener() 
		{

			@Override
			public void onSurePay(String psw) 
			{
				// The dialog is closed before the transfer request starts, which stops the same
				// password from being submitted twice from it.
				mDialogWidget.dismiss();
				mDialogWidget =null;
				PayPwd = psw;
				requestApiData();
			}

			@Override
			public void onCancelPay() 
			{
				mDialogWidget.dismiss();
				mDialogWidget =null;
			}
		});

		return payView.getView();

	}

}
