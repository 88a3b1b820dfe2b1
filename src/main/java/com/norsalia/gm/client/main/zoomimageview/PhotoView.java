/*
 * Draws the image through three matrices: baseMatrix fits it whole and centered, suppMatrix holds
 * the user's zoom and pan, and drawMatrix is base followed by supp, passed to setImageMatrix.
 * Every gesture change goes through apply(), which also pulls the image edges back into view; a
 * new drawable resets the zoom, while each layout refits only the base.
 */
package com.norsalia.gm.client.main.zoomimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片居中完整显示，双指缩放（1到4倍）、双击放大/还原、放大后拖动；
 * 单击和长按仍交给 setOnClickListener / setOnLongClickListener
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down keeps the detector reporting taps, scrolls and double
				// taps for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above 1.01 a double tap returns to the fitted view; at or below it, the tap
				// zooms 2x around the tapped point.
				if (getScale() > 1.01f) {
					suppMatrix.reset();
					apply();
				} else {
					zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() <= 1.01f) {
					return false;
				}
				// GestureDetector's dx and dy are the previous position minus the current one,
				// hence the negation to move the image with the finger.
				suppMatrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	/** 当前相对“完整显示”的放大倍数 */
	public float getScale() {
		// Reads only the x scale of suppMatrix, which equals the zoom because every scaling here
		// is uniform.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y) {
		// Clamps to 1..4: at 3 with factor 2 the target is 4, so f = 4 / 3 is applied around the
		// focus.
		float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
		float f = target / getScale();
		suppMatrix.postScale(f, f, x, y);
		apply();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While a pinch is in progress the gesture detector is skipped, so two fingers do not also
		// drag or tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can set a drawable before this class's field initializers run,
		// when suppMatrix is still null.
		if (suppMatrix == null) {
			return; // 父类构造时设置的图片，构造完后布局时再适配
		}
		suppMatrix.reset();
		fitBase();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (suppMatrix != null) {
			fitBase();
		}
		return changed;
	}

	/** 图片按比例缩放后居中完整显示 */
	private void fitBase() {
		Drawable d = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** 放大后的图片边缘不离开视图：图片比视图小的方向居中，大的方向贴边 */
	private void apply() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float w = getWidth(), h = getHeight(), dx = 0, dy = 0;
			if (rect.width() <= w) {
				// Example: in a view 1000 wide, an image 800 wide at left 50 gets dx 50 and is
				// centered; an image 2000 wide at left 30 gets dx -30 to meet the left edge.
				dx = (w - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < w) {
				dx = w - rect.right;
			}
			if (rect.height() <= h) {
				dy = (h - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < h) {
				dy = h - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
