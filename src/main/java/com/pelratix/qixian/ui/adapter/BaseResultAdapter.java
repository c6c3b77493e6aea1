/*
 * Holds the row data for the list adapters and answers count, item and id from it, leaving row
 * building to subclasses.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：mItems 保存数据，子类实现 getView
 */
public abstract class BaseResultAdapter<T> extends BaseAdapter {

	protected Context mContext;

	protected List<T> mItems = new ArrayList<T>();

	public BaseResultAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 复制 items 的内容并刷新列表（之后调用方改动自己的 list 不影响列表，null 为清空）
	 */
	public void setItemsAndUpdate(List<T> items) {
		mItems = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list contents change.
		return position;
	}
}
