/*
 * Pays a web order through the wallet payment flow, then opens the SuccessUrl or FalseUrl result
 * page passed in by the web page.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;

import java.net.URLDecoder;

/**
 * 网页订单支付（BaseWebView 的 PayOrder）：同钱包的订单支付，结果按成功或失败打开网页给的 SuccessUrl / FalseUrl。
 */
public class OrderPayActivity extends YQB_PayOrderActivity {

	private void openResultPage(String extra) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// The extra holds a URL-encoded address that is decoded before it is loaded. Finishing
		// afterwards keeps the back key from returning to the payment page.
		intent.putExtra("WebViewURL", URLDecoder.decode(getIntent().getStringExtra(extra)));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPayOk() {
		openResultPage("SuccessUrl");
	}

	@Override
	protected void onPayFail(String message) {
		// The parent's failure handling runs first, and only then is the failure page opened.
		super.onPayFail(message);
		openResultPage("FalseUrl");
	}
}
