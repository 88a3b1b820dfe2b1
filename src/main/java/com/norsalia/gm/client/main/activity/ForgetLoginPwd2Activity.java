/*
 * Second step of the password reset: takes the Phone and PhoneCode extras from the first step and
 * validates them along with the two new-password fields. All three values then go to
 * RequstClient.changePassword. A reply with s_type 1 opens ShowResultActivity with a success
 * image, message and button text; any other s_type shows the server's msg; the screen finishes in
 * both cases.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.api.CustomResponseHandler;
import com.norsalia.gm.client.main.api.RequstClient;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetLoginPwd2Activity extends BaseActiviyWithTitleBar implements View.OnClickListener {
	
	private String Phone;
	
	private String PhoneCode;

	private Context mContext;

	private TextView tv_phone;
	private TextView tv_changeBtn;

	private EditText et_newPwd;
	private EditText et_surePwd;
	
	@Override
	public void initTitle() {
		setLeftImg(R.drawable.icon_base_return);
		setLeftText("返回");
		setTitle("设置新密码");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_loginpwd2);
		mContext = this;
		
		Intent intent = getIntent();
		Phone = intent.getStringExtra("Phone");
		PhoneCode = intent.getStringExtra("PhoneCode");
		
		tv_phone = findViewById(R.id.tv_phone);
		tv_changeBtn = findViewById(R.id.tv_changeBtn);
		et_newPwd = findViewById(R.id.et_newPwd);
		et_surePwd = findViewById(R.id.et_surePwd);
		tv_phone.setText(Phone);
		tv_changeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changeBtn:
			ChangePwd();
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	private void ChangePwd() {
		String new_Pwd = et_newPwd.getText().toString();
		String sure_Pwd = et_surePwd.getText().toString();
		
		// Checks run in a fixed order and the first failure toasts and returns, so the phone and
		// code from the extras are re-validated before any password rule is applied.
		if(!StringManage.IsPhoneNumber(Phone)){
			ToastUtils.showToast(ForgetLoginPwd2Activity.this, "手机号不正确");
			return ;
		}
		
		if(!StringManage.IsNotNullAndEmty(PhoneCode)){
			ToastUtils.showToast(ForgetLoginPwd2Activity.this, "验证码不能为空");
			return ;
		}
		
		if(!StringManage.IsNotNullAndEmty(new_Pwd)){
			ToastUtils.showToast(ForgetLoginPwd2Activity.this, "新密码不能为空");
			return ;
		}
		
		if(!StringManage.IsNotNullAndEmty(sure_Pwd)){
			ToastUtils.showToast(ForgetLoginPwd2Activity.this, "请再次确认密码");
			return ;
		}
		
		// The equality check comes after the format check, so a short password is reported even
		// when the two entries differ.
		if(!StringManage.IsPwd(new_Pwd)){
			ToastUtils.showToast(ForgetLoginPwd2Activity.this, "密码必须是六位字符以上");
			return ;
		}
		
		if(!new_Pwd.equals(sure_Pwd)){
			ToastUtils.showToast(ForgetLoginPwd2Activity.this, "两次输入的密码不一致");
			return ;
		}
		
		// Argument order is phone, new password, then code.
		RequstClient.changePassword(Phone, new_Pwd, PhoneCode, new CustomResponseHandler(ForgetLoginPwd2Activity.this){
			@Override
			public void onRefreshData(String data) {
				super.onRefreshData(data);
				// The reply is trimmed by two characters at each end before parsing, as on the
				// first screen; a parse failure is only printed and the screen stays open.
				String resp = data.substring(2, data.length()-2);
				try {
					JSONObject jsonObject = new JSONObject(resp);
					String s_type = jsonObject.getString("s_type");
					String msg = jsonObject.getString("msg");
					if("1".equals(s_type)){
						Intent intent = new Intent();
						intent.putExtra("ImageName", "icon_success");
						intent.putExtra("ShowMessage", "密码已修改，请重新登录");
						intent.putExtra("BtnWords", "确认");
						intent.setClass(mContext, ShowResultActivity.class);
						startActivity(intent);
						finish();
					}else{
						// Finishing here too means a refused change also leaves this screen.
						ToastUtils.showToast(mContext, msg);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
}
