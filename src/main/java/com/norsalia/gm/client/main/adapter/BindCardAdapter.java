/*
 * Lists bound score cards, putting each item's card number, card id and card type into
 * item_bind_score_card behind fixed labels. The ViewHolder set as the row's tag lets recycled rows
 * skip findViewById and only rebind the three texts.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.BindCardItem;

public class BindCardAdapter extends BaseAdapterWrapper<BindCardItem> {
	
	public BindCardAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_bind_score_card,null);
			
			holder.tv_score_card_num = convertView.findViewById(R.id.tv_score_card_num);
			holder.tv_card_id = convertView.findViewById(R.id.tv_card_id);
			holder.tv_card_type = convertView.findViewById(R.id.tv_card_type);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Fields are joined to their labels without null checks, so a missing card_type shows as
		// "类别：null".
		String card_no = listData.get(position).card_no;
		String card_id = listData.get(position).card_id;
		String card_type = listData.get(position).card_type;
		
		holder.tv_score_card_num.setText("卡号：" + card_no);
		holder.tv_card_id.setText("ID：" + card_id);
		holder.tv_card_type.setText("类别：" + card_type);
		
		
		return convertView;
	}
	

	static class ViewHolder{
		TextView tv_score_card_num;
		TextView tv_card_id;
		TextView tv_card_type;
		
		
		
	}

}
