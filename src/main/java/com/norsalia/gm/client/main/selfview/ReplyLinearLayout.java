/*
 * Shows a list of replies as stacked TextViews on a light grey background; setDatas stores the
 * list and calls notifyDataChange, which clears the view and rebuilds one row per entry. The view
 * matches the list only as it was at the last setDatas or notifyDataChange call.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.bean.ReplayInfo;

import java.util.List;

public class ReplyLinearLayout extends LinearLayout{

	/**
	 * The list is held by reference; if it changes elsewhere, call notifyDataChange to redraw.
	 */
	List<ReplayInfo>mDatas;

	public ReplyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}

	public ReplyLinearLayout(Context context) {
		super(context);
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
	
	public ReplyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
	
	public void notifyDataChange(){
		// Old rows are removed first, so a null or empty list leaves the view empty.
		removeAllViews();
		if(mDatas==null||mDatas.size()<1){
			return;
		}
		for(int i = 0;i<mDatas.size();i++){
			ReplayInfo ri = mDatas.get(i);
			TextView tv = getItemView(ri.replyUserNiChen,ri.toUserNiChen,ri.replyCt);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			addView(tv);
		}
		
	}

	private TextView getItemView(String replyNiChen, String toUserNiChen,
			String replyCt) {
		TextView tv = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		// Both names are wrapped in font tags of the same colour, and the reply text follows the
		// colon, giving for example A 回复 B:hello.
		tv.setText(Html.fromHtml("<font color='#576b95'>"+replyNiChen+"</font>"+" 回复 "+"<font color='#576b95'>"+toUserNiChen+"</font>:"+replyCt));
		return tv;
	}

	public List<ReplayInfo> getDatas() {
		return mDatas;
	}

	public void setDatas(List<ReplayInfo> datas) {
		this.mDatas = datas;
		notifyDataChange();
	}

}
