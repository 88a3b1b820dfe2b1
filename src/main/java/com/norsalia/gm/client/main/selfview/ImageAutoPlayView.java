/*
 * An auto-scrolling image banner. A ViewPager shows up to IMAGE_COUNT pages, each mapped to a URL
 * by position modulo the list size. It starts in the middle and jumps back from the first or last
 * page so the paging looks endless. A Handler advances one page every 3 seconds. Touching pauses
 * the timer, and lifting the finger restarts it. Callers set the URLs with setUrls, then call
 * notifyDataSetChanged, then startImageCycle.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norsalia.gm.client.main.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAutoPlayView extends RelativeLayout {

	private Context mContext;
	//图片轮播视图
	private ViewPager mAdvPager = null;
	private ImageAutoPlayAdapter mAdvAdapter;
	private List<String> urls = new ArrayList<String>();

	private static final int IMAGE_OFFSET_RATE = 5;
	/**
	 * 5 × 20 = 100 pages, no matter how many URLs there are.
	 */
	private static final int IMAGE_COUNT = IMAGE_OFFSET_RATE * 20;

	private Handler mHandler;
	private boolean isStop;
	
	private DisplayImageOptions options;

	private IndictorView indictorView;
	
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			// Every start sets isStop to true, so the repost below is skipped. The next tick comes
			// from onPageSelected, which is triggered by this page change and calls
			// startImageTimerTask.
			mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
			if (!isStop) {
				mHandler.postDelayed(mImageTimerTask, 3000);
			}
		}
	};

	public ImageAutoPlayView(Context context) {
		this(context, null);
	}
	
	public ImageAutoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new Handler();

		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		indictorView = findViewById(R.id.viewGroup);
		mAdvAdapter = new ImageAutoPlayAdapter();
		mAdvPager.setAdapter(mAdvAdapter);

		// Create global configuration and initialize ImageLoader with this
		// configuration

		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
		ImageLoader.getInstance().init(config);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Down, move and cancel all stop the timer, and only an up starts a fresh 3-second wait. A
		// cancelled touch therefore leaves the banner paused.
		if(action == MotionEvent.ACTION_UP){
			startImageTimerTask();
		}else{
			stopImageTimerTask();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 开始轮播图切换
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}
	
	public void pauseImageCycle(){
		stopImageTimerTask();
	}

	/**
	 * 开始图片滚动任务
	 */
	private void startImageTimerTask() {
		// Removing any pending task first ensures only one tick is queued at a time.
		stopImageTimerTask();
		// 图片每3秒滚动一次
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * 停止图片滚动任务
	 */
	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}


	public void setUrls(List<String> urls) {
		// Stores the list reference; the pager is not refreshed until notifyDataSetChanged is
		// called.
		this.urls = urls;
	}

	private class ImageAutoPlayAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// With an empty list there are no pages, so the modulo by the list size in
			// instantiateItem never runs with zero.
			return urls.size() > 0 ? IMAGE_COUNT : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 URLs, page 16 shows URL 1.
			int newPosition = position % urls.size();
			String url = urls.get(newPosition);
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			iv.setBackgroundColor(Color.RED);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(iv);
			
			// Uses the launcher icon while loading, for an empty URL and on failure, and caches
			// results in memory and on disc.
			ImageLoader.getInstance().displayImage(url, iv, options);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	private final class GuidePageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// With 3 URLs, reaching page 99 jumps to 85 and reaching page 0 jumps to 15. Neither
			// jump is animated.
			if (position == IMAGE_COUNT - 1) {
				mAdvPager.setCurrentItem(IMAGE_COUNT - IMAGE_OFFSET_RATE
						* urls.size(), false);

			} else if (position == 0) {
				mAdvPager.setCurrentItem(IMAGE_OFFSET_RATE
						* urls.size(), false);
			}
			// Restarts the 3-second wait after every page change, including ones the user swipes.
			startImageTimerTask();
			// 设置选中圆
			indictorView.updateIndicator(position % urls.size());
		}

	}

	public void notifyDataSetChanged(){
		// Refreshes the page count first, so a list that was empty before now yields pages.
		mAdvAdapter.notifyDataSetChanged();
		int size = urls.size();

		// 设置圆点指示图标个数居中显示
		indictorView.showIndicator(size);

		// Starts at page 5 × size, which is 15 for 3 URLs and shows the first URL.
		mAdvPager.setCurrentItem(IMAGE_OFFSET_RATE * size, false);
	}
}
