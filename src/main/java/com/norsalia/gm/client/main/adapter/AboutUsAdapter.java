/*
 * Renders AboutUsBean entries as rows that show only a title, inflating item_aboutus once per new
 * view and reusing it through the ViewHolder tag. getItem returns the entry's id instead of the
 * bean, so anything reading getItem gets that id.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.AboutUsBean;

public class AboutUsAdapter extends BaseAdapterWrapper<AboutUsBean> {
	
	public AboutUsAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_aboutus,null);
			
			holder.tvTitle = convertView.findViewById(R.id.title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		System.out.println("--------");
		String title = listData.get(position).Title;
		
		System.out.println("-TypeName--" + title);
		holder.tvTitle.setText(title);
		
		
		return convertView;
	}
	
	/**
	 * Returns null when no list is set; otherwise an out-of-range position throws from the list.
	 */
	@Override
	public Object getItem(int position) {
		return listData == null ? null : listData.get(position).id;
	}

	
	static class ViewHolder{
		TextView tvTitle;
		
	}

}
