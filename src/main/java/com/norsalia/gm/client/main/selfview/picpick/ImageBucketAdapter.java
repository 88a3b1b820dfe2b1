/*
 * Lists photo albums as rows, each showing a cover, the album name, the image count and a selected
 * marker. Rows are recycled through convertView, so getView sets every child view again for each
 * position rather than keeping what an earlier album left there. The cover is the first image in
 * the album's list, loaded through the shared image loader with the grid adapter's display
 * options.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;

import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名、张数，选中的相册带标记
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageBucket> mDataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = mDataList.get(position);
		ImageView cover = convertView.findViewById(R.id.iv_bucket_cover);
		((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(bucket.count + "张");
		// INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not the
		// album is selected.
		convertView.findViewById(R.id.iv_bucket_selected).setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).sourcePath, cover,
					ImageGridAdapter.OPTIONS);
		} else {
			// The placeholder is set explicitly because a recycled row may still show the cover of
			// the album it held before.
			cover.setImageResource(R.drawable.social_pic_placeholder);
		}
		return convertView;
	}
}
