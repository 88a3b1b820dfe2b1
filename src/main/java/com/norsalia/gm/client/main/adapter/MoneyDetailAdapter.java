/*
 * Binds money-detail records into rows showing title, amount and date-time read through the item's
 * getters. getItem is overridden to return the record's id instead of the record itself.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.MoneyDetailItem;

/***
 * 资金 适配器
 * 
 */
public class MoneyDetailAdapter extends BaseAdapterWrapper<MoneyDetailItem> {

	public MoneyDetailAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation happens only for a new row; a recycled row brings its holder back through the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_money_detail, null);
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.tv_money = convertView.findViewById(R.id.tv_money);
			holder.tv_datetime = convertView.findViewById(R.id.tv_datetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(listData.get(position).getTitle());
		holder.tv_money.setText(listData.get(position).getMoney());
		holder.tv_datetime.setText(listData.get(position).getDatetime());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_money;
		TextView tv_datetime;
	}

	@Override
	public Object getItem(int position) {
		// Callers get the record's id from getItem, or null when no list has been set.
		if (listData != null) {
			return listData.get(position).getId();
		}
		return null;
	}

}
