package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.alipay.PayResult;
import com.norsalia.gm.client.main.alipay.SignUtils;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.UserCouponItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetOrderInfoRequest;
import com.norsalia.gm.client.main.request.OrderInfoRequest;
import com.norsalia.gm.client.main.request.UpdateOrderRequest;
import com.norsalia.gm.client.main.response.GetOrderInfoResponse;
import com.norsalia.gm.client.main.response.OrderInfoResponse;
import com.norsalia.gm.client.main.simcpux.MD5;
import com.norsalia.gm.client.main.simcpux.SimcpuxUtil;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.DialogWidget;
import com.norsalia.gm.client.main.widgets.PayPasswordView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 支付订单：显示订单标题和金额，可选优惠券，用余额（支付密码）、微信或支付宝支付；
 * 支付成功后回到 G.PayOkGoBackActivity。
 */
public class YQB_PayOrderActivity extends BaseActiviyWithTitleBar implements OnClickListener {
	/**
	 * Read from the "orderNum" extra and sent with every order request. It is protected so
	 * subclasses can read it.
	 */
	protected String orderNum;
	private TextView tv_order_title, tv_order_money, tv_left_money, tv_coupon;
	private RadioGroup rg_pay_type;
	private DialogWidget mDialogWidget;
	private OrderInfoResponse order;
	/**
	 * An empty couponId means no coupon. couponMoney is then "0", so payMoney subtracts nothing.
	 */
	private String couponId = "", couponMoney = "0";

	@Override
	public void initTitle() {
		setTitle("订单支付");
		setLeftImg(R.drawable.icon_base_return);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yqb_pay_order);
		orderNum = getIntent().getStringExtra("orderNum");
		tv_order_title = findViewById(R.id.tv_order_title);
		tv_order_money = findViewById(R.id.tv_order_money);
		tv_left_money = findViewById(R.id.tv_left_money);
		tv_coupon = findViewById(R.id.tv_coupon);
		rg_pay_type = findViewById(R.id.rg_pay_type);
		findViewById(R.id.ll_coupon).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		getOrderInfo();
	}

	/** 请求失败时 HttpUtil 已提示，这里只关掉进度框 */
	private abstract class Listener extends SimpleListener {
		@Override
		public void onHttpRequestFailed(HttpContextEntity entity) {
			HideDialog();
		}
	}

	private String token() {
		return DataHelper.GetStringWithKey(this, "GMZX", "token");
	}

	/** 答复为空、登录失效或失败时提示，返回 null */
	private BaseResponseEntity checked(HttpContextEntity entity) {
		// The progress dialog is hidden on every path, including success. Status "1" logs out to
		// LoginActivity, and every other non-"200" status shows its message.
		HideDialog();
		BaseResponseEntity response = entity == null ? null : entity.responseEntity;
		if (response == null) {
			ToastUtils.showToast(mContext, "服务器异常");
		} else if ("1".equals(response.getStatus())) {
			LoginUtil.LoginOutForTokenErr(mContext, LoginActivity.class);
		} else if (!"200".equals(response.getStatus())) {
			ToastUtils.showToast(mContext, response.getMessage());
		} else {
			return response;
		}
		return null;
	}

	private void getOrderInfo() {
		OrderInfoRequest request = new OrderInfoRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken(token());
		request.setPostTime(URLEncoder.encode(TimeUtils.getCurrentTime()));
		request.setOrderNum(orderNum);
		request.apiUrl = ApiUrlManage.OrderInfoUrl(request);
		HttpUtil.getInstance().doPostSimple(this, request, OrderInfoResponse.class, new Listener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
				// On failure, order stays null and onClick ignores all taps.
				order = (OrderInfoResponse) checked(entity);
				if (order == null) return;
				tv_order_title.setText(order.getOrderTitle());
				tv_left_money.setText("可用余额：" + order.getUserMoney() + "元");
				if ("2".equals(order.getOrderType())) {
					// 充值是从外面进来的钱：不能用余额和优惠券
					for (int id : new int[] {R.id.rb_balance, R.id.tv_left_money, R.id.ll_coupon}) findViewById(id).setVisibility(View.GONE);
					// Forces WeChat and clears any coupon, since the balance option is hidden.
					rg_pay_type.check(R.id.rb_wechat);
					setCoupon("", "", "0");
				} else {
					setCoupon(order.getCsUserCouponId(), order.getCsCouponTitle(), order.getCsCouponMoney());
				}
			}
		});
	}

	private void setCoupon(String id, String title, String money) {
		couponId = id;
		// money is ignored when id is empty, so a blank id always means a zero discount.
		couponMoney = TextUtils.isEmpty(id) ? "0" : money;
		tv_coupon.setText(TextUtils.isEmpty(id) ? "不使用优惠券" : title);
		tv_order_money.setText(payMoney());
	}

	/** 订单金额减去优惠券金额 */
	private String payMoney() {
		// Example: order 100.00 with coupon 120 gives -20, which is clamped to 0.00. setScale(2)
		// has no rounding mode, so an amount with more than two decimals throws.
		BigDecimal left = new BigDecimal(order.getOrderMoney()).subtract(new BigDecimal(couponMoney));
		return left.max(BigDecimal.ZERO).setScale(2).toPlainString();
	}

	@Override
	public void onClick(View v) {
		if (order == null) return;
		switch (v.getId()) {
		case R.id.ll_coupon:
			if (order.getCouponList() == null || order.getCouponList().isEmpty()) {
				ToastUtils.showToast(mContext, "暂无可用的优惠券");
				break;
			}
			Intent intent = new Intent(this, YQB_CouponListActivity.class);
			// Copied into an ArrayList so the list can go through putExtra as a Serializable.
			intent.putExtra("CouponList", new ArrayList<UserCouponItem>(order.getCouponList()));
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_pay:
			// WeChat sends pay type "1" and Alipay sends "2". Anything else is a balance payment:
			// type "0", useLeftMoney "1", with the password.
			if (rg_pay_type.getCheckedRadioButtonId() == R.id.rb_wechat) {
				updateOrder("1", "0", "");
			} else if (rg_pay_type.getCheckedRadioButtonId() == R.id.rb_alipay) {
				updateOrder("2", "0", "");
			} else if (new BigDecimal(order.getUserMoney()).compareTo(new BigDecimal(payMoney())) < 0) {
				ToastUtils.showToast(mContext, "余额不足，请选择其他支付方式");
			} else {
				mDialogWidget = new DialogWidget(this, PayPasswordView.getInstance(payMoney(), this, new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						// The dialog is dismissed before submitting, so its password view is gone
						// by the time the request returns.
						mDialogWidget.dismiss();
						updateOrder("0", "1", password);
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
					}
				}).getView());
				mDialogWidget.show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the coupon list. A result without UserCouponId keeps the current coupon.
		if (requestCode == 1 && data != null && data.hasExtra("UserCouponId")) {
			setCoupon(data.getStringExtra("UserCouponId"), data.getStringExtra("CouponTitle"), data.getStringExtra("CouponMoney"));
		}
	}

	/** 提交优惠券和支付方式；余额支付时服务器即完成支付，否则转到微信或支付宝 */
	private void updateOrder(final String payType, final String useLeftMoney, String payPwd) {
		ShowDialog("正在提交订单...", true);
		UpdateOrderRequest request = new UpdateOrderRequest();
		request.setName(ApiUrlManage.getName());
		request.setKey(ApiUrlManage.getKey());
		request.setToken(token());
		request.setPostTime(URLEncoder.encode(TimeUtils.getCurrentTime()));
		request.setOrderNum(orderNum);
		request.setCouponId(couponId);
		request.setUseLeftMoney(useLeftMoney);
		request.setPayType(payType);
		request.PayPwd = payPwd;
		request.apiUrl = ApiUrlManage.UpdateOrderUrl(request);
		HttpUtil.getInstance().doPostSimple(this, request, BaseResponseEntity.class, new Listener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
				if (checked(entity) == null) return;
				// For a balance payment, this call itself completes the payment on the server, so
				// success follows directly. Other types still need the payment app.
				if ("1".equals(useLeftMoney)) {
					onPayOk();
				} else {
					payConfig(payType);
				}
			}
		});
	}

	private void payConfig(final String payType) {
		RequstClient.payConfig(new CustomResponseHandler(this, false) {
			@Override
			public void onRefreshData(String content) {
				super.onRefreshData(content);
				try {
					final JSONObject config = new JSONObject(content);
					if (!"200".equals(config.getString("Status"))) {
						ToastUtils.showToast(mContext, config.getString("Message"));
					} else if ("1".equals(payType)) {
						// wxPay makes a blocking HTTP call, so it runs on its own thread and
						// reports back through runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								wxPay(config);
							}
						}).start();
					} else {
						getAlipayOrder(config);
					}
				} catch (Exception e) {
					ToastUtils.showToast(mContext, "支付配置错误");
				}
			}
		});
	}

	/** 微信预支付单 → PayReq（签名同 BaseWebView）→ 微信 */
	private void wxPay(JSONObject config) {
		boolean sent = false;
		try {
			JSONObject json = new JSONObject(new String(SimcpuxUtil.httpGet("https://api.shop.example/api/wx_pay.ashx?Name=GMZX&Key=12345678&OrderNum=" + orderNum)));
			// A reply containing retcode skips the request, so sent stays false and the failure
			// path runs.
			if (!json.has("retcode")) {
				PayReq req = new PayReq();
				req.appId = json.getString("appid");
				req.partnerId = json.getString("mch_id");
				req.prepayId = json.getString("prepay_id");
				req.packageValue = "Sign=WXPay";
				req.nonceStr = json.getString("nonce_str");
				// The timestamp is in seconds. Example: 1234567890123 ms becomes "1234567890".
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				// The sign is MD5 over the fields in this fixed key order with the key last.
				// Reordering fields or changing any value after signing breaks it.
				req.sign = MD5.getMessageDigest(("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
						+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
						+ "&key=" + config.getString("apikey")).getBytes());
				IWXAPI api = WXAPIFactory.createWXAPI(this, null);
				api.registerApp(config.getString("appid"));
				// sent only means the request was handed to WeChat. onPayOk follows from that, not
				// from a confirmed payment.
				sent = api.sendReq(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean paid = sent;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (paid) onPayOk(); else onPayFail("微信支付未完成");
			}
		});
	}

	/** 待付金额和签名密钥 → 支付宝订单串（格式同 BaseWebView）→ 支付宝 */
	private void getAlipayOrder(final JSONObject config) {
		GetOrderInfoRequest request = new GetOrderInfoRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.Token = token();
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.OrderNum = orderNum;
		request.apiUrl = ApiUrlManage.getOrderInfoUrl(request);
		HttpUtil.getInstance().doPostSimple(this, request, GetOrderInfoResponse.class, new Listener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity entity) {
				GetOrderInfoResponse response = (GetOrderInfoResponse) checked(entity);
				if (response == null) return;
				// Order types "1" and "17" get the payment subject; every other type gets the
				// recharge subject.
				String subject = "1".equals(order.getOrderType()) || "17".equals(order.getOrderType()) ? "订单支付" : "订单充值";
				// total_fee comes from this second request's OrderMoney, not from the payMoney()
				// amount shown on screen.
				final String info = "partner=\"" + config.optString("partner") + "\"&seller_id=\"" + config.optString("seller_id")
						+ "\"&out_trade_no=\"" + orderNum + "\"&subject=\"" + subject + "\"&body=\"" + subject + "，订单号：" + orderNum
						+ "\"&total_fee=\"" + response.getOrderMoney() + "\"&notify_url=\"" + config.optString("returnUrl")
						+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
				// The signature covers info exactly. The string passed to pay() must be info
				// unchanged plus the sign fields.
				final String sign = URLEncoder.encode(SignUtils.sign(info, response.getAlipayPrivateKey(), false));
				new Thread(new Runnable() {
					@Override
					public void run() {
						// PayTask.pay blocks until the payment app returns, hence the worker
						// thread.
						final PayResult result = new PayResult(new PayTask(YQB_PayOrderActivity.this)
								.pay(info + "&sign=\"" + sign + "\"&sign_type=\"RSA\""));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only 9000 counts as paid. 8000 only shows a pending toast and
								// leaves the page open. Anything else is a failure.
								if ("9000".equals(result.getResultStatus())) onPayOk();
								else if ("8000".equals(result.getResultStatus())) ToastUtils.showToast(mContext, "支付结果确认中");
								else onPayFail("支付宝支付未完成");
							}
						});
					}
				}).start();
			}
		});
	}

	/** 支付成功：回到要求返回的界面 */
	protected void onPayOk() {
		ToastUtils.showToast(mContext, "支付成功");
		// FLAG_ACTIVITY_CLEAR_TOP brings that page forward and closes the pages above it. Without
		// a target, finishing just returns to the previous page.
		if (G.PayOkGoBackActivity != null) {
			Intent intent = new Intent(this, G.PayOkGoBackActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/** 未支付：订单保持待支付，告诉用户 */
	protected void onPayFail(String message) {
		// Subclasses call this first, then add their own handling.
		ToastUtils.showToast(mContext, message + "，订单仍待支付");
	}
}
