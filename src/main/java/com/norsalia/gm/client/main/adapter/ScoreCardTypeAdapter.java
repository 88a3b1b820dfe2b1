/*
 * List adapter for score card categories. Each row shows the category name of the item at its
 * position in listData.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.ScoreCardTypeItem;

/**
 * 积分卡类别列表：每行显示一个类别名称
 */
public class ScoreCardTypeAdapter extends BaseAdapterWrapper<ScoreCardTypeItem> {

	public ScoreCardTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Its TextView is kept in a
		// holder attached as the view's tag, so recycled rows skip the findViewById lookup.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_score_card_type, null);
			holder = new ViewHolder();
			holder.tv_score_card_type = convertView.findViewById(R.id.tv_score_card_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_score_card_type.setText(listData.get(position).getScoreCardType());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_score_card_type;
	}
}
