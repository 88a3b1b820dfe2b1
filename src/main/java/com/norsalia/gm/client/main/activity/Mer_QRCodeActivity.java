/*
 * Shows a merchant collection QR code for the amount passed in the "Money" intent extra. onCreate
 * reads the amount and calls ApiRequest, which shows a progress dialog and posts a pay-code
 * request. When the reply has status "200", the returned pay code is URL-decoded and handed to
 * getQrCode. getQrCode encodes it into a bitmap and layers it over a background drawable in the
 * ImageView. Every other outcome hides the dialog and shows a toast.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.easemob.util.DensityUtil;
import com.google.zxing.WriterException;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerPayCodeRequest;
import com.norsalia.gm.client.main.response.MerResMoneyCodeInfoResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.zxing.encoding.EncodingHandler;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class Mer_QRCodeActivity extends BaseActiviyWithTitleBar {

	private ImageView iv_mer_qr_code;
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		mContext = this;
		setContentView(R.layout.activity_mer_qrcode);
		iv_mer_qr_code = findViewById(R.id.iv_mer_qr_code);

		// Null when the extra is absent; it is passed on unchanged as the request amount.
		String Money = this.getIntent().getStringExtra("Money");

		ApiRequest(Money);

	}

	/**
	 * Each callback hides the dialog shown here before doing anything else, so the dialog closes
	 * on success, on an error status and on a failed request alike.
	 */
	public void ApiRequest(String Amount) {
		ShowDialog("", true);
		MerPayCodeRequest request = new MerPayCodeRequest();

		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.Money = Amount;
		// The post time is URL-encoded with the platform default charset. The token is read from
		// the "GMZX" store under the key "token".
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Token = DataHelper.GetStringWithKey(this, "GMZX","token");
		// The URL is built from the request object, so it comes after all the fields above are
		// set.
		request.apiUrl = ApiUrlManage.getMerResMoneyCodeInfoUrl(request);
		SimpleListener listener = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
				HideDialog();
				if (httpContextEntity == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}

				MerResMoneyCodeInfoResponse response = (MerResMoneyCodeInfoResponse) httpContextEntity.responseEntity;
				if (response == null) {
					ToastUtils.showToast(mContext, "服务器异常");
					return;
				}

				String Status = response.getStatus();
				String Message = response.getMessage();
				String payCode = response.getPayCodeStr();

				// Comparing against the literal first lets a null status fall through to the else
				// branch, which toasts the server message.
				if ("200".equals(Status)) {
					// Reverses the URL encoding of the pay code (for example "%3D" becomes "="),
					// so the QR code carries the plain text.
					String payCode_result = URLDecoder.decode(payCode);
					Log.d("dtgmzx", payCode_result);
					getQrCode(payCode_result);

				} else {
					ToastUtils.showToast(mContext, Message);
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "请求失败！");
			}
		};
		HttpUtil.getInstance().doPostSimple(this, request,
				MerResMoneyCodeInfoResponse.class, listener);
	}

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("二维码收款");
	}

	/**
	 * 根据参数生成二维码
	 */
	public void getQrCode(String code) {

		G.mustLoginPage = true;
		// 默认二维码生成宽度
		int width = DensityUtil.dip2px(this, 200);
		Bitmap qrCodeBitmap = null;

		try {
			qrCodeBitmap = EncodingHandler.createQRCode(code, width);

		} catch (WriterException e) {
			e.printStackTrace();
		}
		// 使用Drawable进行图添加
		Drawable[] array = new Drawable[2];
		Drawable drawableBackground = this.getResources().getDrawable(
				R.drawable.bg_qr_code);
		array[0] = drawableBackground;
		Drawable drawableQrCode = new BitmapDrawable(getResources(),
				qrCodeBitmap);
		array[1] = drawableQrCode;

		// LayerDrawable draws array[0] first, so the background sits beneath the QR code bitmap.
		LayerDrawable layerDrawable = new LayerDrawable(array);

		iv_mer_qr_code.setImageDrawable(layerDrawable);
	}

}
