/*
 * Adapter for a contact list sorted into letter groups. getView marks the first row of each group
 * by comparing the row's position with the first position that has the same letter. It then shows
 * the name and photo taken from a comma-separated userInfo string. updateListView swaps in a new
 * list and refreshes the view, so the list is expected to arrive already sorted by letter.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.SortModel;

import java.util.List;

/**
 * 按拼音首字母分组的好友列表：每组第一行显示字母，行内显示昵称和头像（好友记录的第0、3项）
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list = null;
	private Context mContext;
	private DisplayImageOptions options;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
		// A single light-grey drawable is shown while a photo is loading, when the URL is null and
		// when loading fails. Loaded photos are cached in memory and on disk.
		ColorDrawable drawable = new ColorDrawable(0xffdddddd);
		options = new DisplayImageOptions.Builder().showImageOnLoading(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		SortModel model = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
			viewHolder.tvLetter = view.findViewById(R.id.tv_catalog);
			viewHolder.tvTitle = view.findViewById(R.id.tv_sort_name);
			viewHolder.ivPhoto = view.findViewById(R.id.iv_sort_photo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现，显示字母
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(model.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		// The name is the first comma-separated field and the photo URL is the fourth. With fewer
		// than four fields, null is passed, and the grey placeholder is shown instead.
		String[] infos = model.getUserInfo().split(",");
		viewHolder.tvTitle.setText(infos[0]);
		ImageLoader.getInstance().displayImage(infos.length > 3 ? infos[3] : null, viewHolder.ivPhoto, options);
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView ivPhoto;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, for example 66 for "B".
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有时返回-1
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top that compares each upper-cased first letter with the section;
		// it returns the first match, or -1 when none matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
