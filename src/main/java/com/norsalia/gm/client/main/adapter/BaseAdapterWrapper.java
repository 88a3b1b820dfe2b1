/*
 * Base for the list adapters here: it holds the row list, a LayoutInflater built from the context
 * and shared image display options, and answers getCount from the list, so subclasses only
 * implement getView. Data arrives through the two-argument constructor or setData. Neither copies
 * the list, so callers and subclasses share and change the same instance.
 */
package com.norsalia.gm.client.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public abstract class BaseAdapterWrapper<T> extends BaseAdapter
{
	protected LayoutInflater mInflater;
	protected DisplayImageOptions options;
	protected List<T> listData;

	protected Context thisContext;
	protected int PageIndex = 0;
	
	public BaseAdapterWrapper(Context context) {
		this.thisContext = context;
		mInflater = LayoutInflater.from(thisContext);
		// One transparent drawable serves as the loading, empty-URI and failure image, so image
		// slots stay blank instead of showing a placeholder.
		ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(drawable).showImageForEmptyUri(drawable)
		.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).build();
	}
	
	public BaseAdapterWrapper(Context context, List<T> listData) {
		this(context);
		this.listData =listData;
	}
	
	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}
	
	/**
	 * 按照对象取数据
	 */
	public T getItemData(int position) {
		return listData != null ? listData.get(position) : null;
	}
	
	/**
	 * 按照元数据取数据
	 */
	public List<T> getData() {
		return listData;
	}
	 
	public void setData(List<T> listData) {
		this.listData = listData;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
}
