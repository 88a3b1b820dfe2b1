/*
 * Creates a recharge order for an entered amount and then hands off to payment. onClick first
 * checks that the amount is non-empty, then checks it with StringManage.IsMoney, and only then
 * stores it in moneyString and calls requestApiData. requestApiData reads that field, builds a
 * RechargeOrderRequest, and posts it through HttpUtil with a listener. On status "200" with a
 * non-empty order number, it opens YQB_PayOrderActivity with "orderNum" and finishes this screen.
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
import com.norsalia.gm.client.main.request.RechargeOrderRequest;
import com.norsalia.gm.client.main.response.RechargeOrderResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

public class YQB_RechargeActivity extends BaseActiviyWithTitleBar implements OnClickListener {
	private EditText et_money;
	private Button btn_ok;
	private String moneyString;
	private Context mContext;
	@Override
	public void initTitle() {
		setTitle("充值");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_recharge);
		mContext = this;
		initView();
		// The listener is attached after initView because btn_ok is null until it has been looked
		// up.
		btn_ok.setOnClickListener(this);
	}
	
	public void initView() {
		et_money = findViewById(R.id.et_money);
		btn_ok = findViewById(R.id.btn_ok);
	}
	
	private void requestApiData() {
		// 生成充值订单
		ShowDialog("正在生成充值订单...", true);
		RechargeOrderRequest request = new RechargeOrderRequest();
		request.name = ApiUrlManage.getName();
		request.key = ApiUrlManage.getKey();
		request.Money = moneyString;
		// The single-argument URLEncoder.encode uses the platform default charset.
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime()); 
		request.token = DataHelper.GetStringWithKey(this, "GMZX", "token");
		// The URL is derived from the filled request, so every request field must be set before
		// this call.
		request.apiUrl =ApiUrlManage.getRechargeOrderUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				HideDialog();
				if(httpContextEntity == null){
					ToastUtils.showToast(YQB_RechargeActivity.this, "服务器异常");
					return;
				}
				RechargeOrderResponse responseEntity = (RechargeOrderResponse) httpContextEntity.responseEntity;
				if(responseEntity == null){
					ToastUtils.showToast(YQB_RechargeActivity.this, "服务器异常");
					return;
				}
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				// The server message is shown for every status, including "200", before the
				// outcome is checked.
				ToastUtils.showToast(YQB_RechargeActivity.this, message);
				// Only "200" moves on to payment. Any other status stops after the message above,
				// and the form stays open so the user can retry.
				if( "200".equals(status)){
					String orderNum = responseEntity.getOrderNum();
					if(StringUtils.isNotEmpty(orderNum)){
						//跳支付界面
						Intent intent = new Intent(YQB_RechargeActivity.this, YQB_PayOrderActivity.class);
						intent.putExtra("orderNum", orderNum);
						startActivity(intent);
						// Finishing here means that pressing back on the payment screen skips the
						// amount form.
						finish();
					}else{
						ToastUtils.showToast(mContext, "参数不全");
					}
				}
			}
			
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "网络错误");
			}
		};
		HttpUtil.getInstance().doPostSimple(this,request,RechargeOrderResponse.class,listener);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			moneyString=et_money.getText().toString();
			if (StringUtils.isNotEmpty(moneyString)) {
				if (StringManage.IsMoney(moneyString)) {
					requestApiData();
				} else {
					ToastUtils.showToast(mContext, "金额格式不正确");
				}
			} else {
				ToastUtils.showToast(mContext, "充值金额不能为空");
			}
			break;
		default:
			break;
		}
	}
}
