/*
 * A vertical, centred tab item that inflates an icon, a label and a dot marker, then switches the
 * icon and label colour between a normal and a selected state; initData stores both image ids and
 * applies the normal state, and toSlect and toNormal then switch between them.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;

public class ImageTextView extends LinearLayout{
	
	private TextView tv;
	/**
	 * Both image ids stay 0 until initData runs, so call it before toSlect or toNormal.
	 */
	private int normalImgId;
	private int selectImgId;
	private ImageView iv;
	private ImageView dot;
	

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		View.inflate(getContext(), R.layout.layout_drawable_text, this);
		iv = findViewById(R.id.iv_custom_drawable_text_img);
		tv = findViewById(R.id.tv_custom_drawable_text);
		dot = findViewById(R.id.iv_dot_show);
	}
	public void toSlect(){
		iv.setImageResource(selectImgId);
		tv.setTextColor(0xffcc0000);
	}
	
	public void toNormal(){
		iv.setImageResource(normalImgId);
		tv.setTextColor(0xff333333);
	}

	public void setText(String string) {
		tv.setText(string);
		
	}

	public void initData(int normalid,int selectid, String string) {
		tv.setText(string);
		normalImgId = normalid;
		selectImgId = selectid;
		toNormal();
	}
	public void showDot(){
		dot.setVisibility(View.VISIBLE);
	}
	public void hideDot(){
		// GONE rather than INVISIBLE, so the hidden dot takes up no space in the layout.
		dot.setVisibility(View.GONE);
	}


}
