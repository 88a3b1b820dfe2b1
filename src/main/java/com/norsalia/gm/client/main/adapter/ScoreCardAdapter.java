/*
 * Binds each CardItem to a row showing its card number, holder name and bound mobile number, each
 * behind a fixed label. Row views are reused through ViewHolder.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.response.CardItem;

public class ScoreCardAdapter extends BaseAdapterWrapper<CardItem> {

	public ScoreCardAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Views are looked up only when a row is first inflated and cached in the tag for
			// reuse.
			convertView = mInflater.inflate(R.layout.item_score_card, null);
			holder = new ViewHolder();
			holder.tv_score_card_num = convertView.findViewById(R.id.tv_score_card_num);
			holder.tv_score_card_name = convertView.findViewById(R.id.tv_score_card_name);
			holder.tv_score_card_phone = convertView.findViewById(R.id.tv_score_card_phone);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The username field fills the holder line; a null field is shown as "null" by string
		// concatenation.
		String NickName = listData.get(position).username;
		String card_no = listData.get(position).card_no;
		String phoneNumber = listData.get(position).mobile;
		
		holder.tv_score_card_num.setText("卡号："+card_no);
		holder.tv_score_card_name.setText("持   卡   人："+NickName);
		holder.tv_score_card_phone.setText("绑定手机号："+phoneNumber);
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView tv_score_card_num, tv_score_card_name, tv_score_card_phone;
	}
}
