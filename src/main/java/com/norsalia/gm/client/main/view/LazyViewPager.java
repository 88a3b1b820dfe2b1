/*
 * Shows one adapter page at a time: a page is instantiated the first time it becomes current and
 * kept in mPages by position, and each child view is shown only if the adapter matches it to the
 * current page. Horizontal swipes become setCurrentItem calls, which clamp the index and report
 * only onPageSelected.
 */
package com.norsalia.gm.client.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 懒加载的 ViewPager：只创建当前显示的一页，不预加载左右相邻页；页面第一次被切换到时才向
 * adapter 要，之后保留。setCurrentItem 或左右滑动换页，换页时通知 OnPageChangeListener。
 */
public class LazyViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter mAdapter;
	private OnPageChangeListener mListener;
	private int mCurItem;
	private final SparseArray<Object> mPages = new SparseArray<Object>();
	private float mDownX;

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter destroys the pages it built before the swap; the new adapter starts
			// at page 0 without an onPageSelected call.
			for (int i = 0; i < mPages.size(); i++) {
				mAdapter.destroyItem(this, mPages.keyAt(i), mPages.valueAt(i));
			}
			mAdapter.finishUpdate(this);
			mPages.clear();
		}
		mAdapter = adapter;
		mCurItem = 0;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			showPage();
		}
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		if (mAdapter == null || mAdapter.getCount() <= 0) {
			return;
		}
		// With 3 pages, item 5 becomes 2 and -1 becomes 0.
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		boolean changed = item != mCurItem;
		mCurItem = item;
		showPage();
		if (changed && mListener != null) {
			mListener.onPageSelected(item);
		}
	}

	/** 只创建当前页（若还没有），并只让当前页可见 */
	private void showPage() {
		if (mPages.get(mCurItem) == null) {
			mPages.put(mCurItem, mAdapter.instantiateItem(this, mCurItem));
			mAdapter.finishUpdate(this);
		}
		for (int i = 0; i < getChildCount(); i++) {
			showIfCurrent(getChildAt(i));
		}
	}

	/** 页面视图可能稍后才加进来（Fragment 的视图），加进来时也要判断 */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// A view added during instantiateItem, before its page is stored in mPages, is hidden
		// here; the loop in showPage shows it once the page is stored.
		showIfCurrent(child);
	}

	private void showIfCurrent(View child) {
		Object page = mAdapter == null ? null : mPages.get(mCurItem);
		child.setVisibility(page != null && mAdapter.isViewFromObject(child, page) ? VISIBLE : GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		// Takes over the gesture only once a move drifts horizontally past the touch slop; taps
		// and small moves stay with the child.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			// Moves one page when released more than a quarter of the width away, e.g. 270 px on a
			// 1080 px view; dragging left (dx < 0) goes forward.
			if (Math.abs(dx) > getWidth() / 4f) {
				setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
			}
		}
		return true;
	}
}
