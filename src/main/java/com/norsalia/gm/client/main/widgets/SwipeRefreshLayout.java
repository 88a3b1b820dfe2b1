/*
 * Wraps its first inflated child between a header and a footer status line. When the content sits
 * at its top and is dragged down, or at its bottom and dragged up, past the touch slop, the
 * gesture is taken over: the text follows the drag, and a release past trigger enters the busy
 * state and calls the listener. The caller ends that state with setRefreshing(false, …) or
 * setLoading(false, …); no pull starts while either is busy.
 */
package com.norsalia.gm.client.main.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包住一个列表（或网页），顶部和底部各有一行状态文字
 */
public class SwipeRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoadMore();
	}

	private static final int HIDE_DELAY = 800;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private TextView header, footer;
	private View content;
	private boolean refreshing, loading;
	private float downY;
	private int pull;// 1 下拉，-1 上拉
	private final int touchSlop;
	private final int trigger;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 120 px at density 2: the drag distance needed to refresh or load.
		trigger = (int) (60 * getResources().getDisplayMetrics().density);
		header = statusText(context);
		footer = statusText(context);
	}

	private TextView statusText(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(13);
		tv.setTextColor(0xff999999);
		int p = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, p, 0, p);
		tv.setVisibility(View.GONE);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			content = getChildAt(0);
			// Height 0 with weight 1 lets the content take the space the two status lines leave.
			content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		// The header and footer are added only here, after inflation; a layout built in code
		// without inflation gets neither and no content, so pulls never start.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	/** 显示或结束刷新状态，结束时提示文字稍后消失 */
	public void setRefreshing(boolean refreshing, String message) {
		this.refreshing = refreshing;
		show(header, refreshing, message);
	}

	/** 显示或结束加载更多状态，结束时提示文字稍后消失 */
	public void setLoading(boolean loading, String message) {
		this.loading = loading;
		show(footer, loading, message);
	}

	private void show(final TextView tv, final boolean busy, String message) {
		tv.setText(message);
		tv.setVisibility(View.VISIBLE);
		if (!busy) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Hides only if the matching state is still idle when the delay ends:
					// setRefreshing(false, …) followed by a new refresh within 800 ms keeps the
					// header shown.
					if (tv == header ? !refreshing : !loading) {
						tv.setVisibility(View.GONE);
					}
				}
			}, HIDE_DELAY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (content == null || refreshing || loading) {
				break;
			}
			// canScrollVertically(-1) false means the content is already at its top; a pull can
			// only start when the matching listener is set.
			if (dy > touchSlop && !content.canScrollVertically(-1) && onRefreshListener != null) {
				pull = 1;
			} else if (dy < -touchSlop && !content.canScrollVertically(1) && onLoadListener != null) {
				pull = -1;
			}
			return pull != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull == 0) {
			return super.onTouchEvent(ev);
		}
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (pull > 0) {
				show(header, true, dy >= trigger ? "松开刷新" : "下拉刷新");
			} else {
				show(footer, true, -dy >= trigger ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int p = pull;
			pull = 0;
			if (p > 0 && dy >= trigger) {
				setRefreshing(true, "正在刷新...");
				onRefreshListener.onRefresh();
			} else if (p < 0 && -dy >= trigger) {
				setLoading(true, "正在加载...");
				onLoadListener.onLoadMore();
			} else {
				// A release short of trigger hides the header and footer unless a busy state keeps
				// them.
				header.setVisibility(refreshing ? View.VISIBLE : View.GONE);
				footer.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
			break;
		}
		return true;
	}
}
