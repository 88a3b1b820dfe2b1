/*
 * Lets the user bind a new phone number by typing it, requesting an SMS code for it, and then
 * submitting the number with the code. getVerifyCode and ChangePhone each read and validate the
 * phone field on their own, then post through HttpUtil with a SimpleListener. A "200" reply to the
 * code request starts a PhoneCodeTimer on the code button. A "200" reply to the change request
 * opens ShowResultActivity with a "GoMy" destination and closes this screen; any other status
 * shows the server's message as a toast.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ChangePhoneRequest;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class Setting_ChangePhoneActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    TextView tv_getPhoneCode, tv_changePhoneBtn;
    EditText et_newPhone, et_verify_code;
    /**
     * This field is kept so the anonymous listeners can pass the activity as the context for
     * toasts and Intents.
     */
    Context mContext;

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setLeftText("返回");
        setTitle("修改绑定手机");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        mContext = this;
        tv_getPhoneCode = findViewById(R.id.tv_getPhoneCode);
        tv_changePhoneBtn = findViewById(R.id.tv_changePhoneBtn);
        et_newPhone = findViewById(R.id.et_newPhone);
        et_verify_code = findViewById(R.id.et_verify_code);
        tv_getPhoneCode.setOnClickListener(this);
        tv_changePhoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getPhoneCode://获取验证码
                // 向服务端发送请求获取验证码
                getVerifyCode();
                break;
            case R.id.tv_changePhoneBtn:
                ChangePhone();
                break;
        }
    }

    private void getVerifyCode() {
        // The number is trimmed so that leading or trailing spaces in the typed text do not fail
        // the phone check.
        final String phone = et_newPhone.getText().toString().trim();
        if (!StringManage.IsPhoneNumber(phone)) {
            ToastUtils.showToast(this, "请输入正确手机号");
            return;
        }
        final GetPhoneCodeRequest getPhoneCodeRequest = new GetPhoneCodeRequest();
        getPhoneCodeRequest.Name = ApiUrlManage.getName();
        getPhoneCodeRequest.Key = ApiUrlManage.getKey();
        getPhoneCodeRequest.Phone = phone;// 手机号
        // This uses the same "reg" type as the payment-password screen's code request.
        getPhoneCodeRequest.Type = "reg";
        getPhoneCodeRequest.apiUrl = ApiUrlManage
                .getVerifyCodeUrl(getPhoneCodeRequest);

        SimpleListener listener = new SimpleListener() {

            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                if (httpContextEntity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                } else {
                    GetPhoneCodeResponse response = (GetPhoneCodeResponse) httpContextEntity.responseEntity;
                    if (response == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                    } else {
                        String status = response.getStatus();
                        String message = response.getMessage();
                        // Only status "200" starts the timer with 60000 and 1000 on the code
                        // button. A null status or any other value shows the server message
                        // instead.
                        if ("200".equals(status)) {
                            new PhoneCodeTimer(60000, 1000, tv_getPhoneCode)
                                    .start();
                        } else {
                            ToastUtils.showToast(mContext, message);
                        }
                    }
                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
            }

        };
        HttpUtil.getInstance().doPostSimple(this, getPhoneCodeRequest,
                GetPhoneCodeResponse.class, listener);
    }

    private void ChangePhone() {
        // The number is read and validated again at submit rather than reused from getVerifyCode,
        // so this check does not rely on a code having been requested.
        final String phone = et_newPhone.getText().toString().trim();
        if (!StringManage.IsPhoneNumber(phone)) {
            ToastUtils.showToast(this, "请输入正确手机号");
            return;
        }
        String verifyCode = et_verify_code.getText().toString();
        // Only emptiness is checked, and an empty code returns before any request is built.
        if (verifyCode.isEmpty()) {
            ToastUtils.showToast(this, "请输入验证码");
            return;
        }

        ChangePhoneRequest changePhoneRequest = new ChangePhoneRequest();
        changePhoneRequest.Name = ApiUrlManage.getName();
        changePhoneRequest.Key = ApiUrlManage.getKey();
        changePhoneRequest.PhoneNum = phone;
        changePhoneRequest.PhoneCode = verifyCode;
        // PostTime is URL-encoded as in the payment-password requests. The token is the one stored
        // under "GMZX".
        changePhoneRequest.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
        changePhoneRequest.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
        // The URL is built after every field is set, because the URL builder receives the filled
        // request.
        changePhoneRequest.apiUrl = ApiUrlManage.getChangeBindPhoneUrl(changePhoneRequest);

        SimpleListener listener = new SimpleListener() {

            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                if (httpContextEntity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                } else {
                    BaseResponseEntity response = (BaseResponseEntity) httpContextEntity.responseEntity;
                    if (response == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                    } else {
                        String status = response.getStatus();
                        String message = response.getMessage();
                        // The "GoWhere" extra is the one difference from the payment-password
                        // success Intent. finish() keeps Back from reopening this form.
                        if ("200".equals(status)) {
                            Intent intent = new Intent();
                            intent.putExtra("ImageName", "icon_success");
                            intent.putExtra("ShowMessage", "修改成功！请用手机号：重新登录");
                            intent.putExtra("BtnWords", "确认");
                            intent.putExtra("GoWhere", "GoMy");
                            intent.setClass(mContext, ShowResultActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(mContext, message);
                            // Besides the toast, the failure message is also written to the debug
                            // log under the "dtgmzx" tag.
                            Log.d("dtgmzx",message);
                        }
                    }
                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
            }

        };
        HttpUtil.getInstance().doPostSimple(this, changePhoneRequest,
                BaseResponseEntity.class, listener);
    }
}
