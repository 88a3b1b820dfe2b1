/*
 * Lays out nine dot images in a 3x3 grid sized from the screen width and records each dot's bounds
 * as a Point. It shares that list with a Drawl, which matches touches against the dots.
 * setParentView gives both views the same square size and adds Drawl to the parent first, then
 * this view.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.Point;
import com.norsalia.gm.client.main.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentView extends ViewGroup {
	private List<Point> list;
	private Drawl drawl;
	private Context context;

	/**
	 * Each dot is inset by pointSize / baseNum on every side of its cell.
	 */
	private int baseNum = 6;
	private int pointSize;
	private int[] screenDispaly;//屏幕尺寸
	int Xsize = 4;
	int Xmove = 0;

	public ContentView(Context context,String pwd,TextView tvTip,Drawl.GestureCallBack callBack) {
		super(context);
		screenDispaly = ScreenUtil.getScreenDispaly(context);
		// For a 1080-pixel-wide screen, each cell is 270 pixels and the offset is 135. The three
		// cells take 810 pixels, which leaves 135 on each side, so the grid is centred across the
		// width.
		pointSize = screenDispaly[0] / Xsize;
		Xmove = pointSize / 2;

		list = new ArrayList<Point>();
		this.context = context;
		addChild();
		// Drawl is created after addChild, so the list it receives already holds all nine Points.
		drawl = new Drawl(context, list,pwd,callBack,tvTip);
	}

	// 添加子空间--9个点
	private void addChild() {
		for (int i = 0; i < 9; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.icon_round_nocheck);
			this.addView(imageView);
			int x = i / 3;
			int y = i % 3;
			int leftX = y * pointSize + pointSize / baseNum;
			int topY = x * pointSize + pointSize / baseNum;
			int rightX = y * pointSize + pointSize - pointSize / baseNum;
			int bottomY = x * pointSize + pointSize - pointSize / baseNum;
			// Point takes left, right, top, bottom in that order, and dots are numbered 1 to 9.
			// For example, at width 1080 dot 5 (i = 4) spans 450 to 630 on both axes.
			Point point = new Point(leftX + Xmove, rightX + Xmove, topY + Xmove, bottomY + Xmove, imageView, i + 1);
			list.add(point);
		}
	}

	/**
	 * 将Drawl和本控件添加到指定的父控件中
	 * 
	 * @param view
	 */
	public void setParentView(ViewGroup view) {
		// Both views become a square as wide as the screen, matching the bitmap that Drawl draws
		// into.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				screenDispaly[0], screenDispaly[0]);
		this.setLayoutParams(layoutParams);
		drawl.setLayoutParams(layoutParams);
		view.addView(drawl);
		view.addView(this);
	}

	// 按3x3网格平分布局9个点
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same formula as addChild, so each dot's drawn position matches the bounds
		// stored in its Point. Change both together.
		int children = getChildCount();
		for (int i = 0; i < children; i++) {
			int x = i / 3;
			int y = i % 3;
			int leftX = y * pointSize + pointSize / baseNum;
			int topY = x * pointSize + pointSize / baseNum;
			int rightX = y * pointSize + pointSize - pointSize / baseNum;
			int bottomY = x * pointSize + pointSize - pointSize / baseNum;
			View child = getChildAt(i);
			child.layout(leftX + Xmove, topY + Xmove, rightX + Xmove,
					bottomY + Xmove);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each dot is measured with the parent's own specs, but onLayout sets its final size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
