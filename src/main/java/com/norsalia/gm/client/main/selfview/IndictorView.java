/*
 * A row of page dots: showIndicator rebuilds one ImageView per page with the first one checked,
 * and updateIndicator moves the checked image to another index.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsalia.gm.client.main.R;

public class IndictorView extends LinearLayout {

	public IndictorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 展示指示器
	public void showIndicator(int count) {
		// A count of zero or less returns before removeAllViews, so any dots already shown are
		// kept.
		if(count<=0){
			return;
		}
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(lp);
			if (i == 0) {
				iv.setImageResource(R.drawable.indicator_checked);
			} else {
				iv.setImageResource(R.drawable.indicator_unchecked);
			}
			this.addView(iv);
		}
	}
	// 更新指示器
	public void updateIndicator(int position){
			for (int i = 0; i < getChildCount(); i++) {
				ImageView iv = (ImageView) getChildAt(i);
				iv.setImageResource(R.drawable.indicator_unchecked);
			}
			// Every child must be an ImageView and position must be below getChildCount(); all
			// dots are reset first, so only one stays checked.
			ImageView iv = (ImageView) getChildAt(position);
			iv.setImageResource(R.drawable.indicator_checked);
		
	}
	
	
}
