/*
 * Binds each UserScoreItem to a row with its note, change time and score followed by " 分",
 * colouring the score by sign. Row views are reused through ViewHolder.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.UserScoreItem;

public class UserScoreAdapter extends BaseAdapterWrapper<UserScoreItem> {

	public UserScoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_userscore, null);
			holder = new ViewHolder();
			holder.tv_info = convertView.findViewById(R.id.tv_info);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.tv_score = convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String BeiZhu = listData.get(position).BeiZhu;
		String ChangeTime = listData.get(position).ChangeTime;
		String Score = listData.get(position).Score;
		
		holder.tv_info.setText(BeiZhu);
		holder.tv_time.setText(ChangeTime);
		holder.tv_score.setText(Score+" 分");
		// negative scores are shown in grey, the others in the layout's colour
		if(Score.indexOf("-") != -1){
			holder.tv_score.setTextColor(0xff999999);
		}else{
			holder.tv_score.setTextColor(thisContext.getResources().getColor(R.color.social_accent));
		}
		return convertView;
	}
	
	static class ViewHolder {
		
		TextView tv_info, tv_time, tv_score;
	}
}
