/*
 * Collects a merchant application from four text fields and posts it to the server. Each field is
 * checked for emptiness in order, then URL-encoded into a MerchantRequest along with the shared
 * Name, Key, PostTime and Token values. HttpUtil sends the request and calls back into an
 * anonymous SimpleListener. On status "200" the listener opens ShowResultActivity with a success
 * message and closes this screen. On status "1" it logs the user out. On any other status it shows
 * the server's message.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MerchantRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

/**
 * 功能：申请入驻
 */
public class MerchantRequestActivity extends BaseActiviyWithTitleBar implements View.OnClickListener{

    /**
     * Assigned in onCreate and used by every toast and callback, so none of them may run before
     * onCreate.
     */
    Context mContext;

    /**
     * Form views bound once in onCreate; requestApiData reads their current text on each button
     * press.
     */
    EditText et_merchantName;
    EditText et_merchantAddress;
    EditText et_bossName;
    EditText et_merchantPhone;
    Button btn_request;



    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setLeftText("返回");
        setTitle("商家申请");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_request);

        mContext = this;

        // The lookups must follow setContentView, because before it the layout is not inflated and
        // findViewById returns null.
        et_merchantName = findViewById(R.id.et_merchantName);
        et_merchantAddress = findViewById(R.id.et_merchantAddress);
        et_bossName = findViewById(R.id.et_bossName);
        et_merchantPhone = findViewById(R.id.et_merchantPhone);
        btn_request = findViewById(R.id.btn_request);
        btn_request.setOnClickListener(this);

    }

    /**
     * 入驻申请的函数
     */
    private void requestApiData(){
        /**得到页面上输入的数据*/
        String merchantName = et_merchantName.getText().toString();
        String merchantAddress = et_merchantAddress.getText().toString();
        String bossName = et_bossName.getText().toString();
        String merchantPhone = et_merchantPhone.getText().toString();

        // The first empty field shows its own toast and stops the submit, so the user sees one
        // message at a time. isEmpty only rejects zero-length text, so a field holding only spaces
        // passes.
        if(merchantName.isEmpty()){
            ToastUtils.showToast(mContext,"商家名称不能为空");
            return;
        }

        if(merchantAddress.isEmpty()){
            ToastUtils.showToast(mContext,"商家地址不能为空");
            return;
        }

        if(bossName.isEmpty()){
            ToastUtils.showToast(mContext,"联系人不能为空");
            return;
        }

        if(merchantPhone.isEmpty()){
            ToastUtils.showToast(mContext,"商家联系电话不能为空");
            return;
        }
        // The loading dialog opens only after every check passes, so a rejected form never leaves
        // a spinner on screen. The reply or the failure closes it.
        final CommonLoadingProgressDialog dialog = CommonLoadingProgressDialog.show(mContext, null, false, null);

        /**创建请求类的实例，主要用来填入请求参数*/
        MerchantRequest request = new MerchantRequest();

        // Name and Key come from ApiUrlManage and Token from the "GMZX" store. PostTime is the
        // current time, URL-encoded like the form values.
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
        request.Token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");

        // Each value is encoded with the one-argument URLEncoder.encode, which uses the platform
        // default charset and turns spaces into "+". For example "A&B Shop" becomes "A%26B+Shop",
        // so it can't break the query.
        request.MerchantName = URLEncoder.encode(merchantName);
        request.MerchantAddress = URLEncoder.encode(merchantAddress);
        request.BossName = URLEncoder.encode(bossName);
        request.MerchantPhone = URLEncoder.encode(merchantPhone);

        /**在请求类的实例中填入从页面获取的数据，创建该请求类的数据*/
        request.apiUrl = ApiUrlManage.MerchantRequestUrl(request);

        /**创建请求回调，主要用来填充回调实现*/
        SimpleListener listener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity entity) {
                // Dismissing first on both the success and failure paths closes the spinner even
                // when the reply is null or carries an error status.
                dialog.dismiss();
                if (entity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                BaseResponseEntity responseEntity = entity.responseEntity;
                if (responseEntity == null) {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                String status = responseEntity.getStatus();
                String message = responseEntity.getMessage();

                // Status is a string compared with equals, so a null status falls through to the
                // else branch instead of throwing.
                if ("200".equals(status)) {
                     //申请提交成功

                        Intent intent = new Intent();
                        intent.putExtra("ImageName", "icon_success");
                        intent.putExtra("ShowMessage", "您已成功提交申请。我们会在24小时内完成审核，请耐心等待！");
                        intent.putExtra("BtnWords", "确认");
                        intent.setClass(mContext, ShowResultActivity.class);
                        startActivity(intent);
                        // Finishing here removes the filled form from the back stack, so leaving
                        // the result page does not return to it.
                        MerchantRequestActivity.this.finish();

                }else if("1".equals(status)){
                    // Status "1" is handled as a token error: LoginUtil is given LoginActivity as
                    // the screen to send the user to.
                    LoginUtil.LoginOutForTokenErr(mContext, LoginActivity.class);
                }else{
                    // Shows the server's message in a new CommonLoadingProgressDialog rather than
                    // a toast; the spinner dialog above was already dismissed.
                    CommonLoadingProgressDialog.show(mContext, message, true, null);
                }

            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity entity) {
                dialog.dismiss();
                ToastUtils.showToast(mContext, "请求失败！");
            }
        };

        /**调用特化网络请求工具类的方法请求并传参*/
        HttpUtil.getInstance().doPostSimple(mContext, request, BaseResponseEntity.class, listener);
    }

    @Override
    public void onClick(View v) {
        // Only btn_request is registered with this listener, so any other id does nothing.
        switch (v.getId()){
            case R.id.btn_request:
                requestApiData();
                break;
        }
    }
}
