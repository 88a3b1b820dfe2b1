/*
 * Feeds a list of IdAndNameInfo options and shows only each option's name in item_id_and_name. It
 * repeats the base wrapper's list handling on its own BaseAdapter. The list is set by constructor
 * or setData without copying, and getCount reads 0 for a null list. getItem and getItemId return
 * null and 0, so the option at a position is reachable only through getItemData.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.bean.IdAndNameInfo;

import java.util.List;

public class DropDownAdapter extends BaseAdapter {
	
	protected List<IdAndNameInfo> listData;
	protected Context thisContext;
	LayoutInflater mInflater;

	
public DropDownAdapter(Context context){
	this.thisContext = context;
	mInflater = LayoutInflater.from(thisContext);
}
	
public DropDownAdapter(Context context, List<IdAndNameInfo> listData){
	this(context);
	this.listData = listData;
}


/**
 * Returns null only when no list is set; a bad position throws from the list.
 */
public IdAndNameInfo getItemData(int position) {
	return listData != null ? listData.get(position) : null;
}
	


public List<IdAndNameInfo> getData() {
	return listData;
}

public void setData(List<IdAndNameInfo> listData) {
	this.listData = listData;
}

@Override
public int getCount() {
	return listData == null ? 0 : listData.size();
}

@Override
public Object getItem(int position) {
	return null;
}

@Override
public long getItemId(int position) {
	return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	final ViewHolder holder;

	if (convertView == null) {
		holder = new ViewHolder();

		convertView = mInflater.inflate(R.layout.item_id_and_name, null);
		holder.tv_id_name = convertView.findViewById(R.id.tv_id_name);
		
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	
	listData.get(position).getId();
	// getView runs only while getCount is positive, so listData is non-null here.
	String Name = listData.get(position).getName();
	holder.tv_id_name.setText(Name);
	
	
	return convertView;
}
	static class ViewHolder {
		TextView tv_id_name;
		
	}

}
