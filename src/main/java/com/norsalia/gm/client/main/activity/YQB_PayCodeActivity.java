/*
 * Shows the signed-in user's payment QR code, first without an amount and then with one the user
 * enters. onCreate builds a ScanInfo with Act "PayMoneyToUserNoMoney" and the stored UserName,
 * serializes it to JSON with Gson, encodes that as a QR bitmap and layers it over a background
 * image. Tapping the amount link opens YQB_PayCodeNewActivity for a result. When that screen
 * returns result code 0 with a "money" extra, the code is rebuilt with Act "PayMoneyToUser" plus
 * the amount, and the link is hidden. Both getQrCode overloads draw into iv_user_qr_code, so
 * initView must run before either of them.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.bean.ScanInfo;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.zxing.encoding.EncodingHandler;

public class YQB_PayCodeActivity extends BaseActiviyWithTitleBar implements OnClickListener{
	private ImageView iv_user_qr_code;
	private TextView tv_inputmoney,tv_marked;
	
	
	String Act = "";//执行操作标识符，默认为空
	String UserName = "";//用户账户
	/**
	 * Holds the last amount returned by the amount screen; it is passed unchanged into the QR
	 * payload.
	 */
	String getMoneyString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.UseHandPwdLockThisActivity();
		setContentView(R.layout.activity_yqb_paycode);
		// initView has to come first, because getQrCode calls setImageDrawable on iv_user_qr_code,
		// which is null until it is looked up.
		initView();
		getQrCode();
	}
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("付款码");
	}
	
	public void initView(){
		iv_user_qr_code=findViewById(R.id.iv_user_qr_code);
		tv_inputmoney=findViewById(R.id.tv_inputmoney);
		tv_marked=findViewById(R.id.tv_marked);
		tv_inputmoney.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_inputmoney:
			Intent intent=new Intent(YQB_PayCodeActivity.this, YQB_PayCodeNewActivity.class);
			// The request code is 0, but onActivityResult switches on resultCode only, so the
			// request code is never checked.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The amount screen returns result code 0 on confirm. Activity.RESULT_CANCELED is also 0,
		// but a back press delivers null data, which the null check below filters out.
		switch (resultCode) {
		case 0:
			if (data!=null) {
				Bundle bundle=data.getExtras();
				getMoneyString=bundle.getString("money");
				
				getQrCode(getMoneyString);
				
				// Once an amount is set, the link is hidden, so the amount cannot be changed again
				// without reopening this screen.
				tv_inputmoney.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Because Money is never set here it stays null, and Gson leaves null fields out of the JSON
	 * by default, so the payload carries only Act and Username.
	 */
	public void getQrCode(){
		
		String name=DataHelper.GetStringWithKey(this, "GMZX", "UserName");
		G.mustLoginPage = true;
		
		ScanInfo scaninfo=new ScanInfo();
		scaninfo.Act="PayMoneyToUserNoMoney";
		scaninfo.Username=name;
		
		Gson gson=new Gson();
		String str=gson.toJson(scaninfo);
		
		Bitmap qrcode = null;
		try {
			// The size is 200 dp converted to pixels for this screen's density. If encoding
			// throws, qrcode stays null and the QR layer below is built with no bitmap.
			qrcode = EncodingHandler.createQRCode(str, DensityUtil.dip2px(this, 200));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		Drawable background = getResources().getDrawable(R.drawable.bg_qr_code);
		Drawable qr=new BitmapDrawable(getResources(), qrcode);
		Drawable[] layers=new Drawable[]{background, qr};
		// LayerDrawable draws its layers in array order, so the background goes first and the QR
		// code is painted on top of it.
		LayerDrawable drawable=new LayerDrawable(layers);
		iv_user_qr_code.setImageDrawable(drawable);
		
	}
	
	/**
	 * Same steps as the no-argument overload, but with a different Act and the Money field set.
	 * The amount is written as passed, with no format check here.
	 */
	public void getQrCode(String moneyString){
		String name=DataHelper.GetStringWithKey(this, "GMZX", "UserName");
		G.mustLoginPage = true;
		ScanInfo scaninfo=new ScanInfo();
		scaninfo.Act="PayMoneyToUser";
		scaninfo.Username=name;
		scaninfo.Money=moneyString;
		
		Gson gson=new Gson();
		String str=gson.toJson(scaninfo);
		
		Bitmap qrcode = null;
		try {
			qrcode = EncodingHandler.createQRCode(str, DensityUtil.dip2px(this, 200));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		Drawable background = getResources().getDrawable(R.drawable.bg_qr_code);
		Drawable qr=new BitmapDrawable(getResources(), qrcode);
		Drawable[] layers=new Drawable[]{background, qr};
		LayerDrawable drawable=new LayerDrawable(layers);
		iv_user_qr_code.setImageDrawable(drawable);
		
	}
	
	
	
	
}
