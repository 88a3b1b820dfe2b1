/*
 * Lists the usage records of one coupon, showing for each MerCouponDetailItem the holder's
 * nickname, order number, use time and the person who issued it. Rows are inflated from
 * item_coupon_use_info once and reused through the ViewHolder tag. Each bind replaces all four
 * texts, so nothing carries over from the previous row.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.MerCouponDetailItem;

public class MerCouponDetailAdapter extends BaseAdapterWrapper<MerCouponDetailItem> {
  
  public MerCouponDetailAdapter(Context context){
    super(context);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_coupon_use_info,null);
      
      holder.tv_user_nickName = convertView.findViewById(R.id.tv_user_nickName);
      holder.tv_orderNum = convertView.findViewById(R.id.tv_orderNum);
      holder.tv_userTime = convertView.findViewById(R.id.tv_userTime);
      holder.tv_sentMan = convertView.findViewById(R.id.tv_sentMan);
      
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    
    // Fields are joined to their labels without null checks, so a missing value shows as "null"
    // after its label.
    String nickName = listData.get(position).VipNickName;
    String sentUserName = listData.get(position).SentUserName;
    String orderNum = listData.get(position).OrderNum;
    String useTime = listData.get(position).UseTime;
    
    holder.tv_user_nickName.setText("持券人：：" + nickName);
    holder.tv_orderNum.setText("订单号："+orderNum);
    holder.tv_userTime.setText("使用时间："+useTime);
    holder.tv_sentMan.setText("发券人："+sentUserName);
    
    return convertView;
  }
  

  /**
   * Holds the four TextViews found once per inflated row.
   */
  static class ViewHolder{
    TextView tv_user_nickName;
    TextView tv_orderNum;
    TextView tv_userTime;
    TextView tv_sentMan;
  }

}
