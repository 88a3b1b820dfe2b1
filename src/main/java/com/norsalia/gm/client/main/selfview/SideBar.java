/*
 * Draws 27 labels, A to Z then #, in equal vertical slots and maps touches to them: onDraw
 * highlights the chosen slot, and dispatchTouchEvent turns touch height into an index, reports
 * each new letter to the listener and the optional dialog TextView, and clears the choice and tint
 * on release.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条：按住或滑过一个字母时，在中间的提示框里显示它，并通知监听者跳到该字母
 */
public class SideBar extends View {

	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	/**
	 * 触摸时显示当前字母的提示框
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slot height, e.g. 540 pixels / 27 = 20 per letter.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			// Text fills 60% of a slot but never drops under 12; a 20-pixel slot gives 12.
			paint.setTextSize(Math.max(12, singleHeight * 0.6f));
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// yPos is the baseline at the bottom of slot i, so letter 0 sits on y = 20 with
			// 20-pixel slots.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 点击的y坐标所占总高度的比例 * 字母个数 = 点中的字母下标
		final int index = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Fires only when the index changes, so sliding within one letter reports it once;
			// indexes past the bottom are ignored.
			if (oldChoose != index && index >= 0 && index < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = index;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps move and up events coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
