/*
 * Full-screen pager over the list passed in the "image_list" extra. It opens at
 * "current_img_position" and shows an "n/total" index. Delete removes the current page both from
 * the static FindPostUserDynamicActivity.ImageItemList and from this screen's list, which relies
 * on the two lists being in the same order; when no images are left the screen closes. The pager
 * adapter reads mDataList directly and reports every page as POSITION_NONE, so after a removal
 * notifyDataSetChanged rebuilds all pages from the shorter list.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.FindPostUserDynamicActivity;
import com.norsalia.gm.client.main.zoomimageview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览已选的图片，可左右滑动、缩放；“删除”把当前这张从发表动态的图片里去掉
 */
public class ImageZoomActivity extends Activity {

	private ViewPager pager;
	private ZoomAdapter adapter;
	private TextView tvIndex;
	private List<ImageItem> mDataList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		// The list read here may or may not be the same object as the shared list, and
		// removeCurrent handles both cases.
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		// With no extra the pager has no pages and the index stays blank.
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		tvIndex = findViewById(R.id.tv_zoom_index);
		pager = findViewById(R.id.vp_image_zoom);
		adapter = new ZoomAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
		// showIndex is called directly because a start page of 0 is no change, so onPageSelected
		// does not fire for it.
		pager.setCurrentItem(getIntent().getIntExtra("current_img_position", 0));
		showIndex();

		findViewById(R.id.tv_zoom_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_zoom_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCurrent();
			}
		});
	}

	private void showIndex() {
		// A current page of 2 in a list of 5 shows "3/5".
		tvIndex.setText(mDataList.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + mDataList.size());
	}

	/**
	 * 发表界面的图片列表和这里的列表下标一一对应；最后一张删掉后回到发表界面
	 */
	private void removeCurrent() {
		int pos = pager.getCurrentItem();
		// This guard covers the empty list, where the current item is 0 but there is nothing to
		// remove.
		if (pos >= mDataList.size()) {
			return;
		}
		List<ImageItem> shared = FindPostUserDynamicActivity.ImageItemList;
		// The same index is used in both lists. The shared list is only touched when the index is
		// in range.
		if (pos < shared.size()) {
			shared.remove(pos);
		}
		// When both names point to one list, a second remove would drop the next image as well.
		if (mDataList != shared) {
			mDataList.remove(pos);
		}
		if (mDataList.isEmpty()) {
			finish();
			return;
		}
		// The pager clamps its current page into the shorter list: deleting the last of three
		// images at "3/3" leaves two pages, showing "2/2".
		adapter.notifyDataSetChanged();
		showIndex();
	}

	private class ZoomAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView, and every rebuild replaces all of them.
			PhotoView pv = new PhotoView(container.getContext());
			ImageLoader.getInstance().displayImage("file://" + mDataList.get(position).sourcePath, pv,
					ImageGridAdapter.OPTIONS);
			// The view is also the page key that isViewFromObject compares by identity.
			container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return pv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除一张后所有页面重新生成
			return POSITION_NONE;
		}
	}
}
