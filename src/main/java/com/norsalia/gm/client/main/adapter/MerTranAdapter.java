/*
 * Binds past cash-register transactions into rows showing the payee after a "收款人：" label, the
 * final amount and the payment time. Row views are reused through a ViewHolder stored as the tag.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.MerTranItem;

/***
 * 历史收银 适配器
 * 
 */
public class MerTranAdapter extends BaseAdapterWrapper<MerTranItem> {	
	public MerTranAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated from item_mer_tran_detail only when no recycled view is available;
		// otherwise the three cached views are read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mer_tran_detail, null);
			holder.tv_tran_res_man = convertView.findViewById(R.id.tv_tran_res_man);
			holder.tv_tran_money = convertView.findViewById(R.id.tv_tran_money);
			holder.tv_tran_time = convertView.findViewById(R.id.tv_tran_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//收款人名
		String ResName = listData.get(position).ResName;
		//付款时间
		String PayTime = listData.get(position).PayTime;
		//商品金额
		String OrderMoney = listData.get(position).OrderMoney;
		//折扣/优惠券
		String CouponMoney = listData.get(position).CouponMoney;
		//最终金额
		String RelMoney = listData.get(position).RelMoney;

		//原价不含-号时加上+号
		if(OrderMoney.indexOf("-") == -1){
			String RelMoneyStr = "+"+OrderMoney;
		}
		
		
		holder.tv_tran_res_man.setText("收款人："+ResName);
		// The amount shown is RelMoney exactly as the item holds it, with no sign or currency unit
		// added here.
		holder.tv_tran_money.setText(RelMoney);
		holder.tv_tran_time.setText(PayTime);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_tran_res_man;
		TextView tv_tran_money;
		TextView tv_tran_time;
	}
}
