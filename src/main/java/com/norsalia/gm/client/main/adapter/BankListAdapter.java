/*
 * Shows score-change records as rows of note, change time and score, using the base class's list
 * and inflater. The ViewHolder stored as the tag lets a recycled row skip the view lookups, so it
 * only rebinds its texts and the score colour. The score text gets " 分" appended and is coloured
 * by its sign.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.UserScoreItem;

public class BankListAdapter extends BaseAdapterWrapper<UserScoreItem> {
	
	public BankListAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_userscore,null);
			
			holder.tv_info = convertView.findViewById(R.id.tv_info);
			holder.tv_time = convertView.findViewById(R.id.tv_time);
			holder.tv_score = convertView.findViewById(R.id.tv_score);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each field is read straight from the bean with no checks; a null Score would show as
		// "null 分" and then throw at the indexOf check below.
		String info = listData.get(position).BeiZhu;
		String time = listData.get(position).ChangeTime;
		String score = listData.get(position).Score;
		
		holder.tv_info.setText(info);
		holder.tv_time.setText(time);
		holder.tv_score.setText(score + " 分");
		// Any minus sign greys the score, so "-5" turns grey while "5" gets the layout's default
		// colour back, also in a row that showed a negative score before.
		if(score.indexOf("-") != -1){
			holder.tv_score.setTextColor(0xff999999);
		}else{
			holder.tv_score.setTextColor(thisContext.getResources().getColor(R.color.social_accent));
		}
		
		
		return convertView;
	}
	

	static class ViewHolder{
		TextView tv_info;
		TextView tv_time;
		TextView tv_score;
		
		
	}

}
