/*
 * Binds a user's won prizes into rows. Each row shows a picture loaded through Universal Image
 * Loader, the prize name, and labelled prize ID, give-out status and win time. Row views are
 * reused through a ViewHolder stored as the tag.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.MyPrizeItem;

/***
 * 我的奖品
 * 
 */
public class MyPrizeAdapter extends BaseAdapterWrapper<MyPrizeItem> {
	public MyPrizeAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The five views are looked up only for a freshly inflated row; recycled rows take them
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_prize, null);
			// 图片展示
			holder.iv_prize = convertView.findViewById(R.id.iv_prize);
			// 奖品名称
			holder.tv_prize_name = convertView.findViewById(R.id.tv_prize_name);
			// 奖品ID
			holder.tv_prize_id = convertView.findViewById(R.id.tv_prize_id);
			// 奖品状态
			holder.tv_prize_status = convertView.findViewById(R.id.tv_prize_status);
			// 中奖时间
			holder.tv_prize_time = convertView.findViewById(R.id.tv_prize_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String ID = listData.get(position).ID;
		String PrizeId = listData.get(position).PrizeId;
		String HadGive = listData.get(position).HadGive;
		String PrizeName = listData.get(position).PrizeName;
		String PrizePic = listData.get(position).PrizePic;
		String PrizeTime = listData.get(position).PrizeTime;

		// The picture URL goes to ImageLoader with the inherited display options to fill iv_prize,
		// so a recycled row is given the new URL on every bind.
		ImageLoader.getInstance().displayImage(PrizePic, holder.iv_prize, options);
		holder.tv_prize_name.setText(PrizeName);
		holder.tv_prize_id.setText("奖品ID:" + PrizeId);
		// HadGive is shown as the raw string after the label, with no mapping to a status word. As
		// with the other labelled texts, a null field prints as "null".
		holder.tv_prize_status.setText("奖品状态：" + HadGive);
		holder.tv_prize_time.setText("中奖时间：" + PrizeTime);
		return convertView;
	}

	static class ViewHolder {
		// 图片展示
		ImageView iv_prize;
		// 奖品名称
		TextView tv_prize_name;
		// 奖品ID
		TextView tv_prize_id;
		// 奖品状态
		TextView tv_prize_status;
		// 中奖时间
		TextView tv_prize_time;
	}
}
