/*
 * Binds a user's coupons into rows showing title, description, validity period, coupon amount and
 * minimum spend. Each text joins fixed Chinese labels with the item's string fields. Row views are
 * inflated once and reused through a ViewHolder stored as the view's tag.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.UserCouponItem;

/***
 * 优惠券
 * 
 */
public class MyCouponAdapter extends BaseAdapterWrapper<UserCouponItem> {
	public MyCouponAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Six views are looked up only when a row is first inflated; recycled rows reuse them from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_user_coupon, null);
			// 优惠券状态框
			holder.ll_status_box = convertView.findViewById(R.id.ll_status_box);
			// 优惠券标题
			holder.tv_coupon_tt = convertView.findViewById(R.id.tv_coupon_tt);
			// 商户列表
			holder.tv_merchantList = convertView.findViewById(R.id.tv_merchantList);
			// 优惠券期限
			holder.tv_coupon_time = convertView.findViewById(R.id.tv_coupon_time);
			// 优惠券金额
			holder.tv_coupon_money = convertView.findViewById(R.id.tv_coupon_money);
			// 优惠券最底金额
			holder.tv_coupon_lowmoney = convertView.findViewById(R.id.tv_coupon_lowmoney);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 优惠券ID
		String ID = listData.get(position).ID;
		// 优惠券编号
		String CouponId = listData.get(position).CouponId;
		// 发放商名称
		String SentMerName = listData.get(position).SentMerName;
		// 使用商名称
		String ResMerName = listData.get(position).ResMerName;
		// 优惠券使用金额
		String CouponMoney = listData.get(position).CouponMoney;
		// 优惠券最底金额
		String CouponLowMoney = listData.get(position).CouponLowMoney;
		// 优惠券标题
		String CouponTitle = listData.get(position).CouponTitle;
		// 优惠券说明
		String CouponDescr = listData.get(position).CouponDescr;
		// 开始时间
		String CouponStartTime = listData.get(position).CouponStartTime;
		// 结束时间
		String CouponEndTime = listData.get(position).CouponEndTime;
		// 优惠券订单编号
		String OrderNum = listData.get(position).OrderNum;
		// 优惠券状态
		String CouponStatus = listData.get(position).CouponStatus;
		
		/**
		 * 优惠券标题
		 */
		holder.tv_coupon_tt.setText(CouponTitle);
		/**
		 * 优惠券说明
		 */
		holder.tv_merchantList.setText("说明：" + CouponDescr);
		/**
		 * 优惠券期限
		 */
		holder.tv_coupon_time.setText("使用期限：" + CouponStartTime + " 至 " + CouponEndTime);
		/**
		 * 优惠券金额
		 */
		holder.tv_coupon_money.setText(CouponMoney + " 元");
		/**
		 * 优惠券最底金额
		 */
		holder.tv_coupon_lowmoney.setText("满"+CouponLowMoney + " 元可用");

		// The returned row's texts are built by plain string concatenation. An item with
		// CouponMoney "10", CouponLowMoney "100" and dates "A" and "B" shows "10 元", "满100 元可用"
		// and "使用期限：A 至 B". Any null field appears as the text "null".
		return convertView;
	}

	/**
	 * Cached row views, filled once at inflation and read back from the view tag on reuse.
	 */
	static class ViewHolder {
		// 优惠券状态框
		LinearLayout ll_status_box;
		// 优惠券标题
		TextView tv_coupon_tt;
		// 商户列表
		TextView tv_merchantList;
		// 优惠券期限
		TextView tv_coupon_time;
		// 优惠券金额
		TextView tv_coupon_money;
		// 优惠券适用金额
		TextView tv_coupon_lowmoney;
	}
}
