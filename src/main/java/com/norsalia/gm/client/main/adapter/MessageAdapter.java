/*
 * Binds message-type summaries into rows with the type name, the URL-decoded latest message, an
 * unread-count badge and an icon. The icon is loaded through Universal Image Loader with the
 * display options inherited from BaseAdapterWrapper. getItem returns the item's id rather than the
 * item, so callers asking for an item get that id.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.MessageTypeItem;
import com.norsalia.gm.client.main.selfview.DotNumView;

import java.net.URLDecoder;

/***
 * 消息 适配器
 */
public class MessageAdapter extends BaseAdapterWrapper<MessageTypeItem> {

	public MessageAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			holder.tvTitle = convertView.findViewById(R.id.tv_message_title);
			holder.tvContent = convertView.findViewById(R.id.tv_message_content);
			holder.tvTime = convertView.findViewById(R.id.tv_message_time);
			holder.ivPic = convertView.findViewById(R.id.iv_message_pic);
			holder.dnv_item_message = convertView.findViewById(R.id.dnv_item_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 消息类型
		String TypeName = listData.get(position).TypeName;
		// 消息沟通内容
		String NewMessage = listData.get(position).NewMessage;
		// 消息数目
		String NewNum = listData.get(position).NewNum;
		// 头像链接
		String Icon = listData.get(position).Icon;
		
		holder.tvTitle.setText(TypeName);
		// NewMessage is URL-decoded before display: "+" becomes a space and %XX sequences become
		// characters, so "hi+there%21" shows as "hi there!". A null value or a malformed %
		// sequence makes decode throw.
		holder.tvContent.setText(URLDecoder.decode(NewMessage));
		// The count is passed on as a string, unparsed.
		holder.dnv_item_message.setNum(NewNum);
		ImageLoader.getInstance().displayImage(Icon, holder.ivPic, options);

		return convertView;
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvContent;
		TextView tvTime;
		ImageView ivPic;
		DotNumView dnv_item_message;
	}

	@Override
	public Object getItem(int position) {
		// With no list set, getItem returns null instead of throwing.
		if (listData != null) {
			return listData.get(position).id;
		}
		return null;
	}	
}
