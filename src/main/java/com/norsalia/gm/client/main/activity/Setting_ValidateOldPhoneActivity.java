/*
 * Verifies the currently bound phone number by SMS code as the first step of changing it. onCreate
 * shows the stored UserName from the "GMZX" preferences as the old number and routes both
 * clickable texts to onClick. One click path requests a code and starts a 60-second countdown on
 * the code button. The other posts a ValidateBindPhoneRequest with the number, code, timestamp and
 * token. On status "200" it opens Setting_ChangePhoneActivity without finishing this screen.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.request.ValidateBindPhoneRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * 修改绑定手机 （输入原手机验证页面）
 *
 */
public class Setting_ValidateOldPhoneActivity extends BaseActiviyWithTitleBar implements View.OnClickListener{
    /**
     * Set to this activity in onCreate; the listeners use it for toasts and for the next
     * activity's intent.
     */
    Context mContext;
    /**
     * tv_oldPhoneNum is a read-only display filled from preferences, so both actions depend on
     * that stored value being a valid phone number.
     */
    TextView tv_validatePhoneBtn,tv_reg_get_verify_code,tv_oldPhoneNum;
    EditText et_verify_code;

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setLeftText("返回");
        setTitle("修改绑定手机");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_validate_old_phone);
        mContext=this;
        tv_oldPhoneNum=findViewById(R.id.tv_oldPhoneNum);
        tv_reg_get_verify_code=findViewById(R.id.tv_reg_get_verify_code);
        tv_validatePhoneBtn=findViewById(R.id.tv_validatePhoneBtn);
        et_verify_code=findViewById(R.id.et_verify_code);
        // If no UserName is stored, the view shows whatever DataHelper returns, and both actions
        // stop at the phone-number check.
        tv_oldPhoneNum.setText(DataHelper.GetStringWithKey(mContext, "GMZX", "UserName"));
        tv_reg_get_verify_code.setOnClickListener(this);
        tv_validatePhoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no default branch; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.tv_reg_get_verify_code:{
                //获取验证码
                getVerifyCode();
                break;
            }
            case R.id.tv_validatePhoneBtn:{
                //验证旧手机
                ChangeBindPhone();
                break;
            }
        }
    }

    /**
     * 修改绑定手机
     */
    private void ChangeBindPhone() {
        String phone=tv_oldPhoneNum.getText().toString().trim();
        // The empty if-branch means "valid number, continue"; only the else branch returns.
        if (StringManage.IsPhoneNumber(phone)) {
            //手机号填写了
        }else{
            ToastUtils.showToast(this, "请输入正确手机号");
            return;
        }
        // The code is not trimmed, so a single space passes this check and is sent as the code.
        String verifyCode=et_verify_code.getText().toString();
        if (verifyCode.isEmpty()){
            //验证码为空
            ToastUtils.showToast(this,"请输入验证码");
            return;
        }

        // Name and Key identify the API client, and Token identifies the logged-in session read
        // from preferences.
        ValidateBindPhoneRequest request=new ValidateBindPhoneRequest();
        request.Name= ApiUrlManage.getName();
        request.Key= ApiUrlManage.getKey();
        request.PhoneNum=phone;
        request.PhoneCode=verifyCode;
        // Only PostTime is URL-encoded; PhoneNum and PhoneCode are sent as entered.
        request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
        request.Token=DataHelper.GetStringWithKey(Setting_ValidateOldPhoneActivity.this, "GMZX", "token");
        // The URL is derived from the filled request, so all fields must be set before this call.
        request.apiUrl=ApiUrlManage.getValidateOldPhoneUrl(request);

        SimpleListener listener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                if (httpContextEntity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                BaseResponseEntity entity = httpContextEntity.responseEntity;
                if (entity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                String status = entity.getStatus();
                String message = entity.getMessage();
                // Any status other than "200", including null, shows the server's message and
                // leaves the user on this screen.
                if ("200".equals(status)) {
                    //验证成功
                    Intent intent=new Intent();
                    intent.setClass(mContext,Setting_ChangePhoneActivity.class);
                    // This screen is not finished, so Back from the next screen returns here with
                    // the entered code still filled in.
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, message);
                }
            }
            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
            }
        };

        HttpUtil.getInstance().doPostSimple(this, request, BaseResponseEntity.class, listener);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The same number check as ChangeBindPhone applies, so an invalid stored number blocks
        // both the code request and the validation.
        String phone=tv_oldPhoneNum.getText().toString().trim();
        if (StringManage.IsPhoneNumber(phone)) {
            //手机号填写了
        }else{
            ToastUtils.showToast(this, "请输入正确手机号");
            return;
        }

        GetPhoneCodeRequest request=new GetPhoneCodeRequest();
        request.Name= ApiUrlManage.getName();
        request.Key=ApiUrlManage.getKey();
        request.Phone=phone;
        // Type is fixed to "reg", the same value the password screen sends.
        request.Type="reg";
        request.apiUrl=ApiUrlManage.getVerifyCodeUrl(request);

        SimpleListener phoneCodeListener = new SimpleListener() {

            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                if (httpContextEntity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                // The cast expects the parsed entity to be a GetPhoneCodeResponse, the class
                // passed to doPostSimple below; any other type would throw ClassCastException.
                GetPhoneCodeResponse entity = (GetPhoneCodeResponse) httpContextEntity.responseEntity;
                if (entity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                String status = entity.getStatus();
                String message = entity.getMessage();
                if ("200".equals(status)) {//获取验证码成功
                    //开启倒计时
                    PhoneCodeTimer timer=new PhoneCodeTimer(60*1000,1000,tv_reg_get_verify_code);
                    timer.start();


                } else {
                    ToastUtils.showToast(mContext, message);
                }
            }
            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
            }
        };
        // The request runs through HttpUtil's shared instance, and phoneCodeListener receives the
        // parsed GetPhoneCodeResponse.
        HttpUtil.getInstance().doPostSimple(this, request, GetPhoneCodeResponse.class, phoneCodeListener);
    }
}
