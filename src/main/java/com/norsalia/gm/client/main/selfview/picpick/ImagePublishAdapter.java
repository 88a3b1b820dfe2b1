/*
 * Shows the images chosen for a post, followed by one add cell while fewer than
 * CustomConstants.MAX_IMAGE_SIZE are chosen. Positions below the data size map to list items. The
 * position equal to the size is the add cell, for which getItem returns null.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;

import java.util.List;

/**
 * 发表动态的图片格子：已选的图片，不足九张时最后一格是“添加”
 */
public class ImagePublishAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getCount() {
		// 满九张后不再有添加格
		return getDataSize() < CustomConstants.MAX_IMAGE_SIZE ? getDataSize() + 1 : getDataSize();
	}

	@Override
	public Object getItem(int position) {
		return position < getDataSize() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_image, parent, false);
		}
		ImageView iv = convertView.findViewById(R.id.iv_publish_image);
		if (position == getDataSize()) {
			// A recycled cell may still be loading a photo, so its pending load is cancelled
			// first; otherwise it could cover the add icon after that icon is set.
			ImageLoader.getInstance().cancelDisplayTask(iv);
			iv.setImageResource(R.drawable.social_add_pic);
		} else {
			ImageLoader.getInstance().displayImage("file://" + mDataList.get(position).sourcePath, iv,
					ImageGridAdapter.OPTIONS);
		}
		return convertView;
	}
}
