/*
 * Lists the coupons the caller passed in the "CouponList" extra and returns the one the user taps.
 * A tap copies that coupon's ID, title and amount onto the launching intent, sets it as the result
 * with code 0 and finishes.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.MyCouponAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.UserCouponItem;

import java.util.List;

/**
 * 可使用优惠券列表
 */
public class YQB_CouponListActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    private  MyCouponAdapter adapter;
    int page=1;
    /**
     * Holds this activity so the click listener can set the result and finish it.
     */
    private Context mContext;
    List<UserCouponItem> ItemList;
    @Override
    public void initTitle() {
        setTitle("请选择一张优惠券");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yqb_coupon_list);
        mContext=this;
        // Unchecked cast of the serialized extra; the caller must put a List of UserCouponItem
        // under "CouponList".
        ItemList=(List<UserCouponItem>) getIntent().getSerializableExtra("CouponList");
        ListView listView =this.findViewById(R.id.lv_my_coupon);
        adapter = new MyCouponAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(ItemList);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent as the result, so its original extras go back along
                // with the coupon fields.
                Intent intent=getIntent();
                intent.putExtra("UserCouponId",adapter.getItemData(position).ID);
                intent.putExtra("CouponTitle",adapter.getItemData(position).CouponTitle);
                intent.putExtra("CouponMoney",adapter.getItemData(position).CouponMoney);
                ((Activity)mContext) .setResult(0,intent );
                ((Activity)mContext).finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
