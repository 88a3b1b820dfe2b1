/*
 * Screen that links a third-party login to a phone number. onCreate copies the third-party id,
 * token, name and an extra value from the launching intent into fields. The user then types a
 * number and asks for an SMS code: getVerifyCode posts a "reg" code request and, on status "200",
 * starts a countdown on the code button. Once the number and code are filled in,
 * requestCodeApiData posts the bind request with the intent values, phone, code and device model.
 * It then shows the server's message and closes the screen on status "200". Both requests go
 * through HttpUtil.doPostSimple with a SimpleListener callback.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetPhoneCodeRequest;
import com.norsalia.gm.client.main.request.ThiBindCountRequest;
import com.norsalia.gm.client.main.response.GetPhoneCodeResponse;
import com.norsalia.gm.client.main.response.ThiBindCountResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;

/**
 *@Description: 第三登录注册页
 */
public class BindUserNameActivity extends BaseActiviyWithTitleBar implements
        View.OnClickListener {


    /**
     * Set to this activity in onCreate and used as the context for toasts and for both HTTP calls,
     * including inside the anonymous listeners.
     */
    private Context thisContext;

    private String thiIdString;
    private String thiTokenString;
    /**
     * Read from the "expires_in" extra in onCreate, but overwritten with the entered phone number
     * in requestCodeApiData when thiNameString is "weixin"; the overwrite persists for later
     * submits.
     */
    private String UserNameString;
    private String thiNameString;

    private String et_old_passwordString;
    private String et_new_passwordString;
    private String et_ensure_new_passwordString;
    /**
     * Both are refilled from the input fields on each click; iphoneString is what getVerifyCode
     * sends as Phone.
     */
    private String et_verify_codeString;
    private String iphoneString;

    private Boolean isSetNewPayPwd = false;

    private EditText et_phone, et_verify_code;
    private Button btn_safe_pwd_manage_ok;
    private TextView tv_get_verify_code;

    /**
     * Copies the four intent extras into fields before initView, so they are in place before any
     * click can trigger a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindusername);

        thisContext = this;

        Intent intent = getIntent();
        thiIdString = intent.getStringExtra("openid");
        thiTokenString = intent.getStringExtra("access_token");
        UserNameString = intent.getStringExtra("expires_in");
        thiNameString = intent.getStringExtra("thiName");
        initView();
    }


    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setTitle("帐号绑定");
    }

    /**
     * Must run after setContentView, since it looks views up in activity_bindusername; only the
     * code button and the ok button get this activity as click listener.
     */
    public void initView() {

        et_phone = findViewById(R.id.et_phone);
        et_verify_code = findViewById(R.id.et_verify_code);
        btn_safe_pwd_manage_ok = findViewById(R.id.btn_safe_pwd_manage_ok);
        tv_get_verify_code = findViewById(R.id.tv_get_verify_code);

        tv_get_verify_code.setOnClickListener(this);
        btn_safe_pwd_manage_ok.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The "get code" button asks for an SMS code; the "ok" button sends the bind request.
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                iphoneString = et_phone.getText().toString();
                // A number that fails IsPhoneNumber is stopped with a wrong-number toast.
                if (!StringManage.IsPhoneNumber(iphoneString)) {
                    ToastUtils.showToast(this, "请输入正确手机号");
                    return;
                }
                if (StringUtils.isNotEmpty(iphoneString)) {
                    getVerifyCode();
                } else {
                    ToastUtils.showToast(thisContext, "手机号不能为空");
                }
                break;
            case R.id.btn_safe_pwd_manage_ok:
                et_verify_codeString = et_verify_code.getText().toString();
                iphoneString = et_phone.getText().toString();
                // Both fields must be non-empty; otherwise the incomplete-information toast shows
                // and nothing is sent.
                if (StringUtils.isNotEmpty(iphoneString)&&StringUtils.isNotEmpty(et_verify_codeString)) {
                    requestCodeApiData();
                } else {
                    ToastUtils.showToast(thisContext, "信息填写不完整");
                }

                break;

        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        GetPhoneCodeRequest request = new GetPhoneCodeRequest();
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        request.Phone = iphoneString;
        request.Type = "reg";
        // The URL is derived from the request object itself, so it is assigned after the fields it
        // may read.
        request.apiUrl = ApiUrlManage.getVerifyCodeUrl(request);
        HttpUtil.getInstance().doPostSimple(thisContext, request, GetPhoneCodeResponse.class, new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity response) {
                // A null response and a null responseEntity both lead to the same server-error
                // toast.
                GetPhoneCodeResponse entity = response == null ? null : (GetPhoneCodeResponse) response.responseEntity;
                if (entity == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                } else if ("200".equals(entity.getStatus())) {
                    // Status "200" starts a timer on tv_get_verify_code lasting 60 * 1000 = 60000
                    // ms with a 1000 ms interval; any other status shows the server's message
                    // instead.
                    new PhoneCodeTimer(60 * 1000, 1000, tv_get_verify_code).start();
                } else {
                    ToastUtils.showToast(thisContext, entity.getMessage());
                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity response) {
            }
        });
    }

    private void requestCodeApiData() {


      // For "weixin" the phone number is sent as UserName; for any other name the intent's
      // "expires_in" value is sent.
      if (thiNameString.equals("weixin")){//微信
          UserNameString = iphoneString;
      }

        ThiBindCountRequest thiBindCountRequest = new ThiBindCountRequest();
        thiBindCountRequest.Name = ApiUrlManage.getName();
        thiBindCountRequest.Key = ApiUrlManage.getKey();
        thiBindCountRequest.UserName = UserNameString;
        thiBindCountRequest.thiId = thiIdString;
        // Encoded into the request only, so a second submit sends the token encoded once.
        thiBindCountRequest.thiToken = URLEncoder.encode(thiTokenString);
        thiBindCountRequest.thiName = thiNameString;
        // The code is read again from the field at send time.
        thiBindCountRequest.PhoneCode = et_verify_code.getText().toString();
        thiBindCountRequest.PhoneModel = Build.MODEL;
        // Built last, from the fully filled request.
        thiBindCountRequest.apiUrl = ApiUrlManage.getThiBindCount(thiBindCountRequest);

        SimpleListener simpleListener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity response) {
                if (response == null) {

                    ToastUtils.showToast(thisContext, "服务器异常");

                    return;
                }

                ThiBindCountResponse bindCountResponse = (ThiBindCountResponse) response.responseEntity;
                if (bindCountResponse == null) {

                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }

                String status = bindCountResponse.getStatus();
                String errmsg = bindCountResponse.getMessage();
                // The server message is shown whatever the status; only "200" also closes the
                // screen via finish.
                ToastUtils.showToast(thisContext, errmsg);
                if ("200".equals(status)) {

                    BindUserNameActivity.this.finish();

                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity response) {
            }
        };
        HttpUtil.getInstance().doPostSimple(thisContext, thiBindCountRequest, ThiBindCountResponse.class,
                simpleListener);

    }

}
