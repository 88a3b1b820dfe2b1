/*
 * Confirms the binding of a score card to the user after an SMS code check. onCreate copies
 * PhoneNum, ScoreCardNum, CsScoreCardType and CsScoreCardTypeId from the launching intent into
 * fields and shows the first three. The code link runs getVerifyCode, which posts the card, phone
 * and type id with the stored token and starts a PhoneCodeTimer on success. The bind button runs
 * BindCard, which validates the fields, posts them with the typed code and, on status "200", opens
 * ShowResultActivity and finishes. Both callbacks hide the progress dialog, toast a server error
 * for a null context or response, and otherwise toast the server message.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.KeyAndValItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.response.SearchScoreCardNumResponse;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PhoneCodeTimer;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 确认绑定页面
 */
public class YQB_BindScoreCard3Activity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    private TextView tv_PhoneNum, tv_card_num, tv_card_num_type, tv_reg_get_verify_code;
    private EditText et_verify_code;
    private Button btn_bind_card;

    /**
     * The empty defaults are replaced in onCreate by getStringExtra, which returns null for an
     * absent extra, so these fields can be null afterwards.
     */
    private String PhoneNum = "";
    private String ScoreCardNum = "";
    private String CsScoreCardType = "";
    private String CsScoreCardTypeId = "";
    /**
     * Refreshed from the code field at the start of each BindCard call.
     */
    private String PhoneCode = "";

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_yqb_bind_score_card3);
        mContext = this;

        tv_PhoneNum = findViewById(R.id.tv_PhoneNum);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_card_num_type = findViewById(R.id.tv_card_num_type);
        tv_reg_get_verify_code = findViewById(R.id.tv_reg_get_verify_code);
        et_verify_code = findViewById(R.id.et_verify_code);
        btn_bind_card = findViewById(R.id.btn_bind_card);
        btn_bind_card.setOnClickListener(this);
        tv_reg_get_verify_code.setOnClickListener(this);

        Intent intent = getIntent();
        // Keys match the extras put by YQB_BindScoreCard2Activity.
        PhoneNum = intent.getStringExtra("PhoneNum");
        ScoreCardNum = intent.getStringExtra("ScoreCardNum");
        CsScoreCardType = intent.getStringExtra("CsScoreCardType");
        CsScoreCardTypeId = intent.getStringExtra("CsScoreCardTypeId");
        tv_PhoneNum.setText(PhoneNum);
        tv_card_num.setText(ScoreCardNum);
        // CsScoreCardTypeId is not displayed; it is only sent as ScoreType in both requests.
        tv_card_num_type.setText(CsScoreCardType);

    }

    private void getVerifyCode() {
        // The phone check comes first, so an invalid number sends no request and shows no progress
        // dialog.
        if (!StringManage.IsPhoneNumber(PhoneNum)) {
            ToastUtils.showToast(YQB_BindScoreCard3Activity.this, "手机号不正确");
        } else {
            // Both listener callbacks call HideDialog, so the dialog closes on success, failure
            // and every early return.
            ShowDialog("正在发送验证码...", false);
            // The login token is read from the "GMZX" store and sent under the key user_id.
            String token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
            String postUrl = "https://api.cardshop.example/hxshopapp.asmx/post_yz_code";
            // 拼接数据
            List<KeyAndValItem> list = new ArrayList<KeyAndValItem>();
            list.add(new KeyAndValItem("user_id", token));
            // Parameter names here (userCard, mebTel) differ from BindCard's (user_Card,
            // user_Tel); each endpoint expects its own spelling.
            list.add(new KeyAndValItem("userCard", ScoreCardNum));
            list.add(new KeyAndValItem("mebTel", PhoneNum));
            list.add(new KeyAndValItem("ScoreType", CsScoreCardTypeId));
            list.add(new KeyAndValItem("type", "1"));

            SimpleListener simpleListener = new SimpleListener() {

                @Override
                public void onHttpRequestSuccess(HttpContextEntity h) {
                    HideDialog();

                    if (h == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }

                    BaseResponseEntity responseEntity = h.responseEntity;
                    if (responseEntity == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }

                    // Status is a string, and "200".equals(status) also copes with a null status.
                    String status = responseEntity.getStatus();
                    String message = responseEntity.getMessage();
                    if ("200".equals(status)) {
                        // The timer gets 60000, 1000 and the code link, and starts only after a
                        // successful send. A failed send leaves the link untouched, so the user
                        // can tap it again.
                        PhoneCodeTimer phoneCodeTimer = new PhoneCodeTimer(60000, 1000,
                                tv_reg_get_verify_code);
                        phoneCodeTimer.start();
                    } else {
                        ToastUtils.showToast(mContext, message);
                    }

                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity h) {
                    HideDialog();
                    ToastUtils.showToast(mContext, "网络请求失败");
                }
            };

            // The response type is SearchScoreCardNumResponse, but only the status and message
            // from BaseResponseEntity are read.
            HttpUtil.getInstance().doPostByKeyAndVal(mContext, postUrl, list, SearchScoreCardNumResponse.class,
                    simpleListener);
        }
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setTitle("确认绑定");
        HideRightPoint();
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach this switch; other ids fall through with
        // no action.
        switch (v.getId()) {
            case R.id.btn_bind_card:
                BindCard();
                break;
            case R.id.tv_reg_get_verify_code:
                getVerifyCode();
                break;
        }

    }

    private void BindCard() {
        // Read at tap time so the latest typed code is sent.
        PhoneCode = et_verify_code.getText().toString();
        // Checks run in order and the first failure shows its toast and stops. For example, a
        // valid phone and card with an empty code shows "手机验证码不能为空" and sends nothing.
        // CsScoreCardType itself is not checked, only its id.
        if (!StringManage.IsPhoneNumber(PhoneNum)) {
            ToastUtils.showToast(YQB_BindScoreCard3Activity.this, "手机号不正确");
        } else if (!StringManage.IsNotNullAndEmty(ScoreCardNum)) {
            ToastUtils.showToast(YQB_BindScoreCard3Activity.this, "卡号不能为空！");
        } else if (!StringManage.IsNotNullAndEmty(CsScoreCardTypeId)) {
            ToastUtils.showToast(YQB_BindScoreCard3Activity.this, "积分卡类别不能为空！");
        } else if (!StringManage.IsNotNullAndEmty(PhoneCode)) {
            ToastUtils.showToast(YQB_BindScoreCard3Activity.this, "手机验证码不能为空");
        } else {
            ShowDialog("正在绑定积分卡...", false);
            String token = DataHelper.GetStringWithKey(mContext, "GMZX", "token");
            String postUrl = "https://api.cardshop.example/hxshopapp.asmx/Bind_card";
            // 拼接数据
            List<KeyAndValItem> list = new ArrayList<KeyAndValItem>();
            list.add(new KeyAndValItem("user_id", token));
            list.add(new KeyAndValItem("user_Card", ScoreCardNum));
            list.add(new KeyAndValItem("user_Tel", PhoneNum));
            list.add(new KeyAndValItem("user_Code", PhoneCode));
            // type is always "1", as in getVerifyCode.
            list.add(new KeyAndValItem("type", "1"));
            list.add(new KeyAndValItem("ScoreType", CsScoreCardTypeId));

            SimpleListener simpleListener = new SimpleListener() {

                @Override
                public void onHttpRequestSuccess(HttpContextEntity h) {
                    HideDialog();

                    if (h == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }

                    BaseResponseEntity responseEntity = h.responseEntity;
                    if (responseEntity == null) {
                        ToastUtils.showToast(mContext, "服务器异常");
                        return;
                    }

                    String status = responseEntity.getStatus();
                    String message = responseEntity.getMessage();
                    // On success the result screen receives an image name, a message that includes
                    // the card number, and button text. Finishing then keeps back navigation from
                    // returning to this confirm screen.
                    if ("200".equals(status)) {
                        Log.d("scorecard", "积分卡绑定成功" + message);
                        Intent intent = new Intent();
                        intent.putExtra("ImageName", "icon_success");
                        intent.putExtra("ShowMessage", "积分卡绑定成功！卡号：" + ScoreCardNum);
                        intent.putExtra("BtnWords", "确定");
                        intent.setClass(mContext, ShowResultActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A non-200 status only shows the server message and leaves the screen
                        // open, so the user can correct the code and retry.
                        ToastUtils.showToast(mContext, message);
                    }

                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity h) {
                    HideDialog();
                    ToastUtils.showToast(mContext, "网络请求失败");
                }
            };

            HttpUtil.getInstance().doPostByKeyAndVal(mContext, postUrl, list, SearchScoreCardNumResponse.class,
                    simpleListener);
        }
    }

}
