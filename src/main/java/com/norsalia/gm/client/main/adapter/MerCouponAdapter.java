/*
 * Shows a merchant's coupons as cards with title, issuing and receiving merchants, cost split,
 * validity period, face value, minimum spend and status. The detail link opens
 * Mer_CouponDetailActivity. For coupons not marked expired, a send link opens
 * Mer_CouponQRCodeActivity. Both pass the coupon's id in the "CouponId" extra. Rows are recycled,
 * so getView sets every status-dependent property in both branches and reassigns the listeners on
 * each bind.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.Mer_CouponDetailActivity;
import com.norsalia.gm.client.main.activity.Mer_CouponQRCodeActivity;
import com.norsalia.gm.client.main.bean.MerCouponItem;

public class MerCouponAdapter extends BaseAdapterWrapper<MerCouponItem> {
  
  public MerCouponAdapter(Context context){
    super(context);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_coupon,null);
      
      holder.ll_status_box = convertView.findViewById(R.id.ll_status_box);
      holder.tv_coupon_tt = convertView.findViewById(R.id.tv_coupon_tt);
      holder.tv_coupon_sent_mer = convertView.findViewById(R.id.tv_coupon_sent_mer);
      holder.tv_coupon_res_mer = convertView.findViewById(R.id.tv_coupon_res_mer);
      holder.tv_coupon_fentan = convertView.findViewById(R.id.tv_coupon_fentan);
      holder.tv_coupon_time = convertView.findViewById(R.id.tv_coupon_time);
      holder.tv_coupon_money = convertView.findViewById(R.id.tv_coupon_money);
      holder.tv_coupon_lowmoney = convertView.findViewById(R.id.tv_coupon_lowmoney);
      holder.tv_coupon_staus = convertView.findViewById(R.id.tv_coupon_staus);
      holder.tv_coupon_detail = convertView.findViewById(R.id.tv_coupon_detail);
      holder.tv_sent_coupon = convertView.findViewById(R.id.tv_sent_coupon);
      
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    // CouponId is final because the click listeners created below capture it; every bind makes new
    // listeners, so a recycled row never opens the previous row's coupon.
    final String CouponId = listData.get(position).getCouponId();
    String title = listData.get(position).Title;
    String sentMerPersent = listData.get(position).SentMerchantPersent;
    String resMerPersent = listData.get(position).ResMerchantPersent;
    String SentMerName = listData.get(position).SentMerName;
    String ResMerName = listData.get(position).ResMerName;
    String Stime = listData.get(position).Stime;
    String Etime = listData.get(position).Etime;
    // Money, LowMoney and the percentages are shown as received strings without parsing, so their
    // formatting comes from the data.
    String money = listData.get(position).Money;
    String lowMoney = listData.get(position).LowMoney;
    String status = listData.get(position).Status;
    
    // The status is matched against one exact string, and a null status throws. A recycled view
    // gets the row's own background back, grey for an expired coupon and white otherwise.
    if(status.equals("已过期")){
      holder.ll_status_box.setBackgroundColor(thisContext.getResources().getColor(R.color.gray));
    }else{
      holder.ll_status_box.setBackgroundColor(thisContext.getResources().getColor(R.color.mer_white));
    }
    
    holder.tv_coupon_tt.setText(title);
    holder.tv_coupon_sent_mer.setText("发券方：" + SentMerName);
    holder.tv_coupon_res_mer.setText("收券方：" + ResMerName);
    // With sender share "30" and receiver share "70" this reads 分摊比例：30%(发券方)/70%(收券方).
    holder.tv_coupon_fentan.setText("分摊比例：" + sentMerPersent + "%(发券方)/" + resMerPersent +"%(收券方)");
    holder.tv_coupon_time.setText("使用期限：" + Stime + " 至 " +Etime);
    holder.tv_coupon_money.setText("￥ " + money);
    // A LowMoney of "100" gives "满 100 元可用", the coupon's minimum spend.
    holder.tv_coupon_lowmoney.setText("满 " + lowMoney +" 元可用");
    holder.tv_coupon_staus.setText(status);
    // The detail link is wired for every status, including expired coupons.
    holder.tv_coupon_detail.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
         Intent intent = new Intent();
         intent.putExtra("CouponId", CouponId);
         intent.setClass(thisContext, Mer_CouponDetailActivity.class);
         thisContext.startActivity(intent);
       }
     });
    // A recycled view from an expired row gets the QR action shown again for a valid coupon.
    if(!status.equals("已过期")){//没有过期的时候才可以获取二维码
      holder.tv_sent_coupon.setVisibility(View.VISIBLE);
      holder.tv_sent_coupon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("CouponId", CouponId);
          intent.setClass(thisContext, Mer_CouponQRCodeActivity.class);
          thisContext.startActivity(intent);
        }
      });
    }else{
      // GONE also removes the send link from the layout, and its earlier listener stays attached
      // but cannot be tapped.
      holder.tv_sent_coupon.setVisibility(View.GONE);
    }
    return convertView;
  }
  

  /**
   * Caches the eleven views looked up once per inflated row; the LinearLayout is the card's status
   * background box.
   */
  static class ViewHolder{
    LinearLayout ll_status_box;
    TextView tv_coupon_tt;
    TextView tv_coupon_sent_mer;
    TextView tv_coupon_res_mer;
    TextView tv_coupon_fentan;
    TextView tv_coupon_time;
    TextView tv_coupon_money;
    TextView tv_coupon_lowmoney;
    TextView tv_coupon_staus;
    TextView tv_coupon_detail;
    TextView tv_sent_coupon;
  }

}
