/*
 * Runs the sign-up screen, where a user registers with a phone number, a password, an SMS code and
 * an optional referrer phone. Each time an image code is needed, a random 10-character key is made
 * and the image is loaded from the server with that key. The key is then sent, together with the
 * phone number and the typed image answer, to ask for an SMS code. If that fails, a new image and
 * key replace the old ones. Registration checks the fields, posts them, and on success opens
 * LoginActivity with the phone number and closes this screen. register() and getVerifyCode() do
 * the same jobs through HttpUtil request and response entities.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.request.RegisterRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.response.RegisterResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.StringUtils;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActiviyWithTitleBar implements
		View.OnClickListener {
	private TextView mRegister,tv_reg_get_verify_code;
	private EditText mPhone, mPwd,mVerifyCode,et_requestPhone,et_piccode;
	private ImageView pic_code;
    Context thisContext;
    /**
     * Extra key under which the registered phone number is put into the Intent that opens
     * LoginActivity.
     */
    public static final String PHONE_NUMBER = "phone_number";
    /**
     * Key of the image code currently shown; set by getPicCode() and sent by getYzmCode(), so the
     * typed answer is checked against this exact image.
     */
    private String code;
    private DisplayImageOptions options;
    
    private Random random = new SecureRandom();
    /**
     * The key is drawn only from these 48 characters.
     */
    private String codeChars = "ABCDEFGHJKMNPQRSTWXYZabcdefhijkmnprstwxyz2345678";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		thisContext = this;
		tv_reg_get_verify_code = findViewById(R.id.tv_reg_get_verify_code);
		mRegister = findViewById(R.id.tv_reg);
		mPhone = findViewById(R.id.et_phone);
		mPwd = findViewById(R.id.et_password);
		mVerifyCode = findViewById(R.id.et_verify_code);
		et_requestPhone = findViewById(R.id.et_requestPhone);
		
		pic_code = findViewById(R.id.iv_reg_get_pic_code);
		pic_code.setOnClickListener(this);
		
		et_piccode = findViewById(R.id.et_img_code);

		mRegister.setOnClickListener(this);
		tv_reg_get_verify_code.setOnClickListener(this);
		
		ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
	    // A transparent drawable stands in while loading, for an empty URI and on failure; each
	    // new key gives a new URL, so cached images are not reused across keys.
	    this.options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		// Loads the first image right away, so a key exists before the user can ask for an SMS
		// code.
		getPicCode();
	}
	
	private void getPicCode(){
		StringBuffer nonceStr = new StringBuffer();
        // Ten independent draws from SecureRandom, each an index in 0..47 into codeChars.
        for (int j = 0; j < 10; j++) {
        	nonceStr.append(codeChars.charAt(random.nextInt(codeChars.length())));
        }
        code = nonceStr.toString();
        // The key travels as the query parameter, so the server draws the image that belongs to
        // it.
        ImageLoader.getInstance().displayImage("http://www.mall.example/HXshopadmin/Account/yanzhen_m.aspx?key="+code, pic_code, options);
	}

	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setTitle("注册");
		setLeftText("返回");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.tv_reg_get_verify_code:
			getYzmCode();
			break;
		case R.id.tv_reg://注册按钮
			reg();
			break;
			
		case R.id.iv_reg_get_pic_code:
			// Clears the old answer, since it cannot match the new image that is loaded next.
			et_piccode.setText("");
			getPicCode();
			break;
		}
		

	}
	
	/**
	 * 获取短信验证码
	 */
	private void getYzmCode() {
		String mphone = mPhone.getText().toString().trim();
		if (!StringManage.IsPhoneNumber(mphone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}
		String tpiccode=et_piccode.getText().toString().trim();
		if(StringUtils.isBlank(tpiccode)){
			ToastUtils.showToast(this, "请输入图形验证码");
			return;
		}
		
		RequstClient.regSendCode(mphone,tpiccode,code, new CustomResponseHandler(this) {
			@Override
			public void onRefreshData(String result) {
				super.onRefreshData(result);
				// Drops two characters from each end before parsing; for a 10-character result it
				// keeps indices 2 to 7. A result shorter than four characters throws
				// StringIndexOutOfBoundsException, which the JSONException catch does not handle.
				String json = result.substring(2, result.length()-2);
				try {
					JSONObject jo = new JSONObject(json);
					String type = jo.getString("s_type");
					String msg = jo.getString("msg");
					// An s_type of "1" means success; the server message is shown in both
					// branches.
					if("1".equals(type)){
						Tip.showToast(RegisterActivity.this, msg);
						// The countdown starts only after the server accepts the request and is
						// bound to the send-code view.
						new PhoneCodeTimer(60000, 1000, tv_reg_get_verify_code).start();
						
					}else{
						Tip.showToast(RegisterActivity.this, msg);
						// On refusal the image code is changed along with its key, so the next
						// attempt needs a fresh answer.
						et_piccode.setText("");
						getPicCode();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	private void reg(){
		// Declared final because the anonymous handler below reads it to pass the number on to the
		// login screen.
		final String mphone = mPhone.getText().toString().trim();
		String pwd = mPwd.getText().toString().trim();
		String mcode = mVerifyCode.getText().toString().trim();
		String rphone = et_requestPhone.getText().toString();
		Log.e("shopapp", "phone:"+mphone+",rphone:"+rphone);
		
		if (!StringManage.IsPhoneNumber(mphone)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}

		// An empty password is rejected before the IsPwd format check.
		if (TextUtils.isEmpty(pwd) || !StringManage.IsPwd(pwd)) {
			ToastUtils.showToast(this, "请输入正确的密码");
			return;
		}

		if (StringUtils.isBlank(mcode)) {
			ToastUtils.showToast(this, "请输入正确的验证码");
			return;
		}
		
		// The referrer phone is optional; it is checked only when the user typed something.
		if (StringManage.IsNotNullAndEmty(rphone) && !StringManage.IsPhoneNumber(rphone)) {
			ToastUtils.showToast(this, "邀请人手机号码不正确");
			return;
		}
		
		RequstClient.register(mphone, pwd, mcode,rphone ,new CustomResponseHandler(this)
		{
			@Override
			public void onRefreshData(String result) {
				super.onRefreshData(result);
				String json = result.substring(2, result.length()-2);
				try {
					JSONObject jo = new JSONObject(json);
					String type = jo.getString("s_type");
					String msg = jo.getString("msg");
					// On success the phone number goes to LoginActivity under PHONE_NUMBER.
					if("1".equals(type)){
						Intent intent = new Intent();
			        	intent.setClass(RegisterActivity.this, LoginActivity.class);
			        	intent.putExtra(PHONE_NUMBER, mphone);
			        	startActivity(intent);
			        	// Closing this screen keeps Back on the login screen from returning to the
			        	// form.
			        	finish();
					}else{
						Tip.showToast(RegisterActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	
	}

	

	/**
	 * 注册
	 */
	private void register() {
		final String phoneNumber = mPhone.getText().toString().trim();
		String pwd = mPwd.getText().toString().trim();
		String code = mVerifyCode.getText().toString().trim();
		String requestPhone = et_requestPhone.getText().toString();
		if (!StringManage.IsPhoneNumber(phoneNumber)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}

		if (TextUtils.isEmpty(pwd) || !StringManage.IsPwd(pwd)) {
			ToastUtils.showToast(this, "请输入正确的密码");
			return;
		}

		if (StringManage.IsNotNullAndEmty(code)) {
			ToastUtils.showToast(this, "请输入正确的验证码");
			return;
		}
		if (StringManage.IsNotNullAndEmty(requestPhone) && StringManage.IsPhoneNumber(requestPhone)) {
			ToastUtils.showToast(this, "邀请人手机号码不正确");
			return;
		}
		
		// Name and Key come from ApiUrlManage and the rest from the form.
		RegisterRequest requestEntity = new RegisterRequest();
		requestEntity.Name = ApiUrlManage.getName();
		requestEntity.Key = ApiUrlManage.getKey();
		requestEntity.PhoneCode = code;
		requestEntity.Password = pwd;
		requestEntity.UserName = phoneNumber;
		requestEntity.RequestPhone = requestPhone;
		// The URL is built only after every field is filled in, because getRegUrl receives the
		// finished entity.
		requestEntity.apiUrl = ApiUrlManage.getRegUrl(requestEntity);

		SimpleListener listener = new SimpleListener() {
			
			@Override
			public void onHttpRequestSuccess(HttpContextEntity contextEntity) {
				// A null context or a null response entity both end in the same server-error
				// toast.
				if (contextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				RegisterResponse responseEntity = (RegisterResponse) contextEntity.responseEntity;
				if (responseEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				} else {
					String code = responseEntity.getStatus();
					String message = responseEntity.getMessage();

					// This path treats status "200" as success, while reg() looks for s_type "1".
					if ("200".equals(code)) {
						Intent intent = new Intent();
			        	intent.setClass(RegisterActivity.this, LoginActivity.class);
			        	intent.putExtra(PHONE_NUMBER, phoneNumber);
			        	startActivity(intent);
					} else {
						ToastUtils.showToast(thisContext, message);
					}
				}
			}
			
			@Override
			public void onHttpRequestFailed(HttpContextEntity contextEntity) {
				
			}
		};

		// The response is parsed into a RegisterResponse and passed to the listener as
		// contextEntity.responseEntity.
		HttpUtil.getInstance().doPostSimple(this, requestEntity,
				RegisterResponse.class, listener);
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		final String phoneNumber = mPhone.getText().toString().trim();

		if (!StringManage.IsPhoneNumber(phoneNumber)) {
			ToastUtils.showToast(this, "请输入正确手机号");
			return;
		}

		GetPhoneCodeRequest requestEntity = new GetPhoneCodeRequest();
		requestEntity.Name = ApiUrlManage.getName();
		requestEntity.Key = ApiUrlManage.getKey();
		requestEntity.Phone = phoneNumber;
		// The type "reg" marks this SMS code request as part of registration.
		requestEntity.Type = "reg";
		// As in register(), the URL is derived from the fully filled request entity.
		requestEntity.apiUrl = ApiUrlManage.getVerifyCodeUrl(requestEntity);

		SimpleListener listener = new SimpleListener() {

			@Override
			public void onHttpRequestSuccess(HttpContextEntity contextEntity) {
				if (contextEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				}
				GetPhoneCodeResponse responseEntity = (GetPhoneCodeResponse) contextEntity.responseEntity;
				if (responseEntity == null) {
					ToastUtils.showToast(thisContext, "服务器异常");
					return;
				} else {
					String code = responseEntity.getStatus();
					String message = responseEntity.getMessage();

					// A status of "200" starts the same countdown on the send-code view as in
					// getYzmCode(); any other status shows the server message.
					if ("200".equals(code)) {
						new PhoneCodeTimer(60000, 1000, tv_reg_get_verify_code).start();
						
					} else {
						ToastUtils.showToast(thisContext, message);
					}
				}
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity contextEntity) {

			}
		};

		HttpUtil.getInstance().doPostSimple(this, requestEntity,
				GetPhoneCodeResponse.class, listener);
	}
}
