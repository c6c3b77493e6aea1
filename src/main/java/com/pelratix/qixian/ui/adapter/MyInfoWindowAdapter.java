/*
 * Shows plain strings, one per row, in the list inside a map marker's info window, reusing
 * recycled rows through a holder stored in the view tag and inflating only when no row is offered.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.qixian.R;

import java.util.List;

/**
 * 地图聚合点信息窗里的名称列表
 */
public class MyInfoWindowAdapter extends BaseResultAdapter<String> {

	public MyInfoWindowAdapter(Context context, List<String> data) {
		super(context);
		mItems = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			// Inflated without a parent, so the list does not apply the layout params of the row
			// layout's own root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_infowindow, null);
			holder = new ViewHoder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.list_item_infowindow_txt_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		holder.tv_name.setText(mItems.get(position));
		return convertView;
	}

	class ViewHoder {
		TextView tv_name;
	}
}
