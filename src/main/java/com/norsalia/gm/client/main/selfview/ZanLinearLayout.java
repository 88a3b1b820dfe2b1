/*
 * Lists the users who liked an item, one row per entry with a heart icon to the left of the
 * coloured nickname. setDatas stores the list and calls notifyDataChange, which removes every row
 * and rebuilds them. Later edits to the list appear only after another notifyDataChange.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.SayGoodArrInfo;

import java.util.List;

public class ZanLinearLayout extends LinearLayout{

	List<SayGoodArrInfo>mDatas;

	public ZanLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}

	public ZanLinearLayout(Context context) {
		super(context);
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
	
	public ZanLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.parseColor("#f4f4f4"));
	}
	
	public void notifyDataChange(){
		removeAllViews();
		// Rows were already cleared, so a null or empty list leaves nothing shown.
		if(mDatas==null||mDatas.size()<1){
			return;
		}
		for(int i = 0;i<mDatas.size();i++){
			TextView tv = getItemView(mDatas.get(i).NiChen);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			addView(tv);
		}
		
	}

	private TextView getItemView(String NiChen) {
		TextView tv = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		// A fresh Drawable is fetched for each row; setCompoundDrawables draws it at the bounds
		// set below, which here are its minimum width and height.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_heart);
		//必须设置图片大小，否则不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		//左右上下
		tv.setCompoundDrawables(drawable, null, null, null);
		// Only NiChen is shown, inside a font tag that Html.fromHtml parses.
		tv.setText(Html.fromHtml("<font color='#576b95'>"+NiChen+"</font>"));
		return tv;
	}

	public List<SayGoodArrInfo> getDatas() {
		return mDatas;
	}

	public void setDatas(List<SayGoodArrInfo> datas) {
		this.mDatas = datas;
		notifyDataChange();
	}

}
