/*
 * Screen where the merchant enters the amount to collect. onCreate sets the layout and initView
 * binds the input and the OK button. Tapping OK passes the entered text as the "Money" extra to
 * Mer_QRCodeActivity, or shows a toast when the text is empty.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.utils.ToastUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 输入要发出收款的金额
 */
public class Mer_MakePayQRCodeActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    private TextView tv_inputmoney;
    private Button btn_ok;


    @Override
    public void initTitle() {
        setTitle("请输入要收款的金额");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    /**
     * Replaced by a new intent on each click, so extras from an earlier tap are not carried over.
     */
    Intent intent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_mer_make_pay_qrcode);
        // mContext is set before initView registers the click listener, so onClick always finds it
        // assigned.
        mContext = this;
        initView();
    }

    public void initView() {
        btn_ok = findViewById(R.id.btn_ok);
        tv_inputmoney = findViewById(R.id.tv_inputmoney);
        btn_ok.setOnClickListener(this);
    }

    private Context mContext;

    @Override
    public void onClick(View v) {
        intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_ok:
                // Only emptiness is checked; the text is passed exactly as entered, as a String.
                if (StringUtils.isNotEmpty(tv_inputmoney.getText().toString())) {
                    intent.putExtra("Money", tv_inputmoney.getText().toString());
                    intent.setClass(mContext, Mer_QRCodeActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, "金额不能为空");
                }
                break;
            default:
                break;
        }
    }
}
