/*
 * Shows the images of one album as grid cells, each with the picture and a checked or unchecked
 * mark taken from the item's isSelected flag. OPTIONS is also used by the album, publish and zoom
 * views, so changing it changes how local images load across the picker. The list is read on every
 * call, so a change to isSelected shows the next time that cell is drawn.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;

import java.util.List;

/**
 * 一个相册里的图片格子，选中的图片打勾
 */
public class ImageGridAdapter extends BaseAdapter {

	/** 本地图片：缓存在内存，按EXIF方向显示 */
	static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.social_pic_placeholder).showImageForEmptyUri(R.drawable.social_pic_placeholder)
			.showImageOnFail(R.drawable.social_pic_placeholder).cacheInMemory(true).considerExifParams(true).build();

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImageGridAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageItem item = mDataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.sourcePath,
				(ImageView) convertView.findViewById(R.id.iv_grid_image), OPTIONS);
		((ImageView) convertView.findViewById(R.id.iv_grid_check))
				.setImageResource(item.isSelected ? R.drawable.social_pic_checked : R.drawable.social_pic_unchecked);
		return convertView;
	}
}
