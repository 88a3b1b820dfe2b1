/*
 * Shows friends stored as comma-joined strings of name, ID, note and photo URL. Each row splits
 * its string, then shows the name, a fixed "发起会话" label and the photo loaded through Universal
 * Image Loader. getItem splits the same string and returns only the friend ID.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;

/***
 * 好友 适配器
 * 
 */
public class MyFriendAdapter extends BaseAdapterWrapper<String> {

	public MyFriendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Logs the current list size each time a new row is inflated rather than recycled.
			Log.d("dtgmzx", "创建"+listData.size());
			convertView = mInflater.inflate(R.layout.item_my_friend, null);
			// 好友名称
			holder.tv_friendName = convertView.findViewById(R.id.tv_friendName);
			// 添加好友按钮
			holder.tv_addFriendBtn = convertView.findViewById(R.id.tv_addFriendBtn);
			// 好友头像
			holder.iv_friendPhoto = convertView.findViewById(R.id.iv_friendPhoto);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 以逗号分隔：名称,ID,备注,照片（空的备注、照片也留位）
		String[] item = listData.get(position).split(",", -1);
		//好友名称
		String friendName = item[0];
		//好友ID
		String friendId = item[1];
		//好友备注
		String friendDesc = item[2];
		//好友照片
		String friendPhoto = item[3];
		/**
		 * 设置好友名称
		 */
		holder.tv_friendName.setText(friendName);
		// The action label is the same on every row, whatever the friend data.
		holder.tv_addFriendBtn.setText("发起会话");
		
		ImageLoader.getInstance().displayImage(friendPhoto, holder.iv_friendPhoto, options);

		return convertView;
	}

	static class ViewHolder {
		//好友名称
		TextView tv_friendName;
		//好友头像
		ImageView iv_friendPhoto;
		//添加好友按钮
		TextView tv_addFriendBtn;
		
	}

	@Override
	public Object getItem(int position) {
		if (listData != null) {
			// The limit -1 keeps trailing empty fields, so "Ann,42,," yields four parts with an
			// empty note and photo; without it only two parts would remain and item[2] would
			// throw. A string with fewer than three commas still throws, and a comma inside a name
			// shifts every later field.
			String[] item = listData.get(position).split(",", -1);
			//好友名称
			String friendName = item[0];
			//好友ID
			String friendId = item[1];
			//好友备注
			String friendDesc = item[2];
			//好友照片
			String friendPhoto = item[3];
			// Returns the ID part, for example "42" for "Ann,42,,", or null below when no list is
			// set.
			return friendId;
		}
		return null;
	}

}
