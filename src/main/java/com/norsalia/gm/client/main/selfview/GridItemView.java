/*
 * A grid item with an icon and a title, inflated from cloud_wallet_grid_item. setIcon and setTitle
 * fill in the two parts.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;

public class GridItemView extends RelativeLayout implements View.OnClickListener{
	
	private ImageView iv_icon = null;
	private TextView tv_title = null;

	
	public GridItemView(Context context) {
		// Passes null attributes to the two-argument constructor.
		this(context, null);
	}
	
	public GridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.cloud_wallet_grid_item, this, true);
		iv_icon = findViewById(R.id.iv_icon_view);
		tv_title = findViewById(R.id.tv_item_title);
        // The title size is fixed at 12 here, so it overrides any size set in the layout.
        tv_title.setTextSize(12);
		// Registers its own empty onClick. A view keeps one click listener, so a later
		// setOnClickListener call replaces this one.
		setOnClickListener(this);
	}
	
	public void setIcon(int resId) {
		iv_icon.setImageResource(resId);
	}
	
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	@Override
	public void onClick(View v) {
	}

}
