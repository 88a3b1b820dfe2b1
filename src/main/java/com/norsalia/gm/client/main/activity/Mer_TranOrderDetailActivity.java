/*
 * Shows one receipt record on its own screen: onCreate takes the MerTranItem passed in by the list
 * screen and copies each of its text fields into a matching TextView. No data is fetched, and
 * everything shown comes from that intent extra.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MerTranItem;

public class Mer_TranOrderDetailActivity extends BaseActiviyWithTitleBar {

    private TextView tv_OrderNum,tv_ShopName,tv_resMan,tv_Money,tv_RelMoney,
            tv_coupon_money,tv_youhui_money,tv_pay_type,tv_phone,tv_beizhu,tv_addtime,tv_paytime;
    private Context mContext;

    @Override
    public void initTitle() {
       setTitle("订单详情");
       setLeftText("返回");
       setLeftImg(R.drawable.icon_base_return);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mer_tran_order_detail);
        mContext = this;
        // The launching intent must carry the item under this key, as Mer_TranDetailActivity does,
        // because every setText below reads from item.
        MerTranItem item = (MerTranItem) getIntent().getSerializableExtra("MerTranItem");

        tv_OrderNum = findViewById(R.id.tv_OrderNum);
        tv_ShopName = findViewById(R.id.tv_ShopName);
        tv_resMan = findViewById(R.id.tv_resMan);
        tv_Money = findViewById(R.id.tv_Money);
        tv_RelMoney = findViewById(R.id.tv_RelMoney);
        tv_coupon_money = findViewById(R.id.tv_coupon_money);
        tv_youhui_money = findViewById(R.id.tv_youhui_money);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_phone = findViewById(R.id.tv_phone);
        tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_addtime = findViewById(R.id.tv_addtime);
        tv_paytime = findViewById(R.id.tv_paytime);

        // Amounts and times are shown exactly as the strings the item holds, with no formatting.
        tv_OrderNum.setText(item.getOrderNum());
        tv_ShopName.setText(item.getShopName());
        tv_resMan.setText(item.getResName());
        tv_Money.setText(item.getOrderMoney());
        tv_RelMoney.setText(item.getRelMoney());
        tv_coupon_money.setText(item.getCouponMoney());
        tv_youhui_money.setText(item.getYouHuiMoney());
        tv_pay_type.setText(item.getBankType());
        tv_phone.setText(item.getUserPhone());
        tv_beizhu.setText(item.getBeiZhu());
        tv_addtime.setText(item.getAddTime());
        tv_paytime.setText(item.getPayTime());
    }
}
