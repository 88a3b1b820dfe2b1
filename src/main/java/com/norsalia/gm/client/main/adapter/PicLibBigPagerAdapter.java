/*
 * Shows a list of image URLs as full-size pages, loading each through ImageLoader with transparent
 * placeholders and memory and disk caching. Every page's image routes taps to viewClick, which
 * counts them in fields shared by the whole adapter and asks the host activity to hide the big
 * view after a quick double tap.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.Find_FriendHomePageActivity;
import com.norsalia.gm.client.main.activity.Find_UserDynamicActivity;

import java.util.List;

/**
 * Full-size image pager. Double-tapping any page hides the big view in the hosting
 * Find_UserDynamicActivity or Find_FriendHomePageActivity. The context must be one of them.
 */
public class PicLibBigPagerAdapter extends PagerAdapter {

	private List<String> mData;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Tap counter and timestamps are shared by all pages, so two taps on different pages also
	 * count as a pair.
	 */
	private int count;
	private long firClick, secClick;
	
	public PicLibBigPagerAdapter(Context context) {
		mContext = context;
		ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
		// The same transparent drawable covers loading, empty URL and failure, so nothing appears
		// until the image arrives.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(color) // resource or drawable
				.showImageForEmptyUri(color) // resource or drawable
				.showImageOnFail(color) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list yields zero pages.
		return mData != null ? mData.size() : 0;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_lib_big,
				null);
		final ImageView bigImg = view.findViewById(R.id.iv_pic_lib_big);
		String url = mData.get(position);
		Log.d("dtgmzx", "[划动图片"+mData.size()+"]"+url);
		ImageLoader.getInstance().displayImage(url, bigImg, options);
		container.addView(view);
		bigImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewClick();
			}
		});
		return view;
	}
	
	// two clicks within 1.2 s hide the big image view
	private void viewClick() {
		count++;
		if (count == 1) {
			firClick = System.currentTimeMillis();
		} else if (count == 2) {
			secClick = System.currentTimeMillis();
			// Taps at 0 ms and 900 ms hide the view; taps at 0 ms and 1500 ms do nothing, and the
			// reset below makes a third tap start a new pair.
			if (secClick - firClick < 1200) {
				// Any context other than Find_UserDynamicActivity is cast to
				// Find_FriendHomePageActivity, so another host would throw ClassCastException.
				if (mContext instanceof Find_UserDynamicActivity) ((Find_UserDynamicActivity) mContext).hideBigView();
				else ((Find_FriendHomePageActivity) mContext).hideBigView();
			}
			count = 0;
			firClick = 0;
			secClick = 0;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public List<String> getData() {
		return mData;
	}

	public void setData(List<String> data) {
		mData = data;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view returned by instantiateItem is itself the key object.
		return view == object;
	}
}
