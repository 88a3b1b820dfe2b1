/*
 * Binds shop items into a plain list whose rows show only the shop name. item_mer_shop_list is
 * inflated once per new row, and its TextView is reused through a ViewHolder tag.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.MerShopItem;

/**
 * 商户所拥有的店铺 view适配器
 * 
 */
public class MerShopListAdapter extends BaseAdapterWrapper<MerShopItem> {	
	/**
	 * 上下文
	 */
	Context mContext;
	

	public MerShopListAdapter(Context context) {
		super(context);
		// 上下文
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row is built only when the list offers no view to reuse; otherwise the stored
		// holder saves another lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mer_shop_list, null);
			// 店铺名称
			holder.tv_shop_name = convertView.findViewById(R.id.tv_shop_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//店铺ID
		String ShopId = listData.get(position).ShopId;
		//店铺名
		String ShopName = listData.get(position).ShopName;
		holder.tv_shop_name.setText(ShopName);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_shop_name;
	}

}
