/*
 * One cell of the gesture grid. It records the cell's bounds, its number and its image, works out
 * the centre point once in the constructor, and keeps the highlight flag and the image background
 * in step.
 */
package com.norsalia.gm.client.main.bean;

import android.widget.ImageView;

import com.norsalia.gm.client.main.R;

/**
 * 内容摘要：手势密码九宫格中的一个点，范围为 [leftX, rightX) x [topY, bottomY)
 */
public class Point {
	private int leftX;
	private int rightX;
	private int topY;
	private int bottomY;
	private ImageView image;
	private int centerX;
	private int centerY;
	private boolean highLighted = false;
	/**
	 * 点的编号 1-9
	 */
	private int num;

	public Point(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
		this.leftX = leftX;
		this.rightX = rightX;
		this.topY = topY;
		this.bottomY = bottomY;
		this.image = image;
		// Integer division rounds the centre down; for example, leftX 0 and rightX 101 give
		// centerX 50.
		this.centerX = (leftX + rightX) / 2;
		this.centerY = (topY + bottomY) / 2;
		this.num = num;
	}

	public int getLeftX() {
		return leftX;
	}

	public int getRightX() {
		return rightX;
	}

	public int getTopY() {
		return topY;
	}

	public int getBottomY() {
		return bottomY;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public int getNum() {
		return num;
	}

	public boolean isHighLighted() {
		return highLighted;
	}

	/**
	 * 选中时换成选中图标，取消时恢复
	 */
	public void setHighLighted(boolean highLighted) {
		this.highLighted = highLighted;
		// The flag and the background are always set together, so isHighLighted matches what the
		// cell shows.
		image.setBackgroundResource(highLighted ? R.drawable.icon_round_check : R.drawable.icon_round_nocheck);
	}
}
