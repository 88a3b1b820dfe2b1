/*
 * Withdraws money to one of the user's bank cards. onCreate reads the withdrawable amount from the
 * "money" extra, builds the image options, wires the views and calls requestApiData. That request
 * fills list and shows the first card, or offers to add a card when none comes back. The card row
 * opens YQB_CashBankListActivity for a result, and onActivityResult swaps in the picked card and
 * its bankCardId. The confirm button shows a pay-password dialog when the amount field is not
 * empty. onSurePay stores the password and calls requestTransferAccountsApiData, which posts the
 * amount, password and bankCardId.
 */
package com.norsalia.gm.client.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MyBankBean;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MyBankCardRequest;
import com.norsalia.gm.client.main.request.TransferAccountsRequest;
import com.norsalia.gm.client.main.response.MyBankResponse;
import com.norsalia.gm.client.main.response.TransferAccountsResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.DialogWidget;
import com.norsalia.gm.client.main.widgets.PayPasswordView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 提现
 */
public class YQB_CashActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    private ImageView iv_bank;
    private TextView tv_bank_name, tv_card_num, tv_money;
    private Button btn_sure;
    private RelativeLayout rl_deposite;
    private EditText et_money;
    /**
     * Uses a transparent drawable while loading, for an empty URI and on failure, so the bank icon
     * area stays blank until the real image loads. Images are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    /**
     * Non-null only while the pay dialog is open; both dialog callbacks dismiss it and set it to
     * null.
     */
    private DialogWidget mDialogWidget;
    /**
     * payPassword holds the password from the pay dialog. It is set just before the transfer
     * request is built.
     */
    private String MoneyString, PayPwdString, kezhuanMoneyString, payPassword;
    /**
     * The ID of the bank card the screen shows, which the withdrawal goes to: the first card of the
     * list, or the one picked from YQB_CashBankListActivity.
     */
    private String bankCardId;
    private Context mContext;
    /**
     * requestApiData appends with addAll; index 0 is the card shown by default.
     */
    public List<MyBankBean> list = new ArrayList<MyBankBean>();

    @Override
    public void initTitle() {
        setTitle("提现");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_yqb_cash);
        mContext = this;

        Intent intent = getIntent();
        // The withdrawable amount is only written to tv_money once a card is shown, either from
        // the list or from a picked result.
        kezhuanMoneyString = intent.getStringExtra("money");

        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        options = new DisplayImageOptions.Builder().showImageOnLoading(cd).showImageForEmptyUri(cd)
                .showImageOnFail(cd).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        // initView must run before requestApiData, because the success callback writes into the
        // views it looks up.
        initView();
        requestApiData();
    }

    public void initView() {
        iv_bank = findViewById(R.id.iv_bank);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_money = findViewById(R.id.tv_money);
        btn_sure = findViewById(R.id.btn_sure);
        rl_deposite = findViewById(R.id.rl_deposite);
        et_money = findViewById(R.id.et_money);
        rl_deposite.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_deposite:
                Intent intent = new Intent(this, YQB_CashBankListActivity.class);
                // Request code 0; onActivityResult does not check the request code, only the
                // result code and data.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_sure:
                // Only emptiness is checked here; any other typed amount is sent as is.
                if (StringUtils.isNotEmpty(et_money.getText().toString())) {
                     // A fresh dialog view and listener are built on each tap.
                     mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                     mDialogWidget.show();
                } else {
                    ToastUtils.showToast(this, "提现金额不能为空");
                }

                break;

            default:
                break;
        }

    }

    private void requestApiData() {
        String name = ApiUrlManage.getName();// 电商名称
        String key = ApiUrlManage.getKey();// 密钥
        String PostTime = URLEncoder.encode(TimeUtils.getCurrentTime()); // 提交请求时间
        String Token = DataHelper.GetStringWithKey(this, "GMZX", "token");// 登陆成功的Token
        // "0" is sent as ShowPassCard.
        String ShowPassCard = "0";// 是否显示密码卡

        MyBankCardRequest request = new MyBankCardRequest();
        request.Name = name;
        request.Key = key;
        request.PostTime = PostTime;
        request.Token = Token;
        request.ShowPassCard = ShowPassCard;
        // The URL is built from the filled request, so every field must be set before this line.
        request.apiUrl = ApiUrlManage.getMyBankCardUrl(request);

        SimpleListener simpleListener = new SimpleListener() {

            @Override
            public void onHttpRequestSuccess(HttpContextEntity h) {

                if (h == null) {
                    ToastUtils.showToast(YQB_CashActivity.this, "服务器异常");
                } else {
                    MyBankResponse mPullData = (MyBankResponse) h.responseEntity;
                    if (mPullData == null) {
                        ToastUtils.showToast(YQB_CashActivity.this, "服务器异常");
                    } else {
                        String status = mPullData.getStatus();
                        String message = mPullData.getMessage();
                        // The server message is toasted for every parsed response, including
                        // successful ones.
                        ToastUtils.showToast(YQB_CashActivity.this, message);
                        if ("200".equals(status)) {
                            if (mPullData.getData() != null) {
                                list.addAll(mPullData.getData());
                                // With no cards, the dialog cannot be dismissed by back or outside
                                // touch. Cancel closes this screen, while "添加银行卡" opens
                                // YQB_BindBankActivity and leaves this screen in the back stack.
                                if (list.size() > 0) {
                                    tv_bank_name.setText(list.get(0).getBankName());
                                    tv_card_num.setText("**** **** ****" + list.get(0).getBankNum());
                                    ImageLoader.getInstance().displayImage(list.get(0).getBankPic(), iv_bank, options);
                                    tv_money.setText(kezhuanMoneyString);
                                    // bankCardId is set here or in onActivityResult; if neither
                                    // runs it stays null and is sent that way.
                                    bankCardId = list.get(0).getID();
                                } else {
                                    new AlertDialog.Builder(YQB_CashActivity.this).setMessage("您还没有可用于提现的银行卡,请先添加一张储蓄卡")
                                            .setCancelable(false)
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    finish();
                                                }
                                            }).setPositiveButton("添加银行卡", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Intent intent = new Intent(YQB_CashActivity.this,
                                                            YQB_BindBankActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).show();

                                }
                            } else {
                                ToastUtils.showToast(YQB_CashActivity.this, "数据不能为空！");
                            }

                        }
                    }
                }

            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity h) {

            }
        };

        HttpUtil.getInstance().doPostSimple(this, request, MyBankResponse.class, simpleListener);
    }

    private void requestTransferAccountsApiData() {
        String name = ApiUrlManage.getName();// 电商名称
        String key = ApiUrlManage.getKey();// 密钥
        String PostTime = URLEncoder.encode(TimeUtils.getCurrentTime()); // 提交请求时间
        String Token = DataHelper.GetStringWithKey(this, "GMZX", "token");// 登陆成功的Token
        String ReceiverAccount = "10000000000";// 对方账号

        TransferAccountsRequest request = new TransferAccountsRequest();
        request.Name = name;
        request.Key = key;
        request.PostTime = PostTime;
        request.Token = Token;
        request.ReceiverAccount = ReceiverAccount;
        // The amount is read from the field when the password is confirmed, not when the dialog
        // opened.
        request.Money = et_money.getText().toString();
        // Set by onSurePay just before this method runs.
        request.PayPwd = payPassword;
        request.BankCardId = bankCardId;
        request.apiUrl = ApiUrlManage.getTransferAccountsUrl(request);

        SimpleListener simpleListener = new SimpleListener() {

            @Override
            public void onHttpRequestSuccess(HttpContextEntity h) {

                if (h == null) {
                    ToastUtils.showToast(YQB_CashActivity.this, "服务器异常");
                } else {
                    TransferAccountsResponse mPullData = (TransferAccountsResponse) h.responseEntity;
                    if (mPullData == null) {
                        ToastUtils.showToast(YQB_CashActivity.this, "服务器异常");
                    } else {
                        // Only the message is shown; the status is not checked and the screen
                        // stays open either way.
                        String message = mPullData.getMessage();
                        ToastUtils.showToast(YQB_CashActivity.this, message);
                    }
                }

            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity h) {
                ToastUtils.showToast(YQB_CashActivity.this, "提现失败");
            }
        };

        HttpUtil.getInstance().doPostSimple(this, request, TransferAccountsResponse.class, simpleListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any returned data with result code 0 replaces the displayed card. The extras read are
        // bank_name, bank_num, bank_icon and bank_id.
        if (resultCode == 0 && intent != null) {
            Bundle extras = intent.getExtras();
            String bank_name = extras.getString("bank_name");
            String bank_num = extras.getString("bank_num");
            String bank_icon = extras.getString("bank_icon");
            tv_bank_name.setText(bank_name);
            // Only the number the list screen returns is shown after the mask, as in the default
            // card display.
            tv_card_num.setText("**** **** ****" + bank_num);
            ImageLoader.getInstance().displayImage(bank_icon, iv_bank, options);
            tv_money.setText(kezhuanMoneyString);
            // Replaces the target card, so the next transfer goes to the picked card.
            bankCardId = extras.getString("bank_id");
        }
    }

    /**
     * 获取支付密码对话框的视图
     */
    protected View getDecorViewDialog() {
        PayPasswordView mPayPasswordView = PayPasswordView.getInstance("", YQB_CashActivity.this,
                new PayPasswordView.OnPayListener() {

                    @Override
                    public void onSurePay(String password) {
                        // The dialog is dismissed and cleared before the request starts, so the
                        // next confirm tap builds a new one.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        payPassword = password;
                        requestTransferAccountsApiData();
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                    }
                });
        return mPayPasswordView.getView();
    }

}
