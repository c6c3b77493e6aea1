/*
 * Shows a list of AreaBean as one text row each, the text being getProvincesName. A new row is
 * inflated only when the list offers none to recycle, and its TextView is kept in a holder in the
 * view's tag so reuse skips findViewById.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.AreaBean;

import java.util.List;

/**
 * 选择省、市、县的列表，每行一个地区名
 */
public class MyDialogListAdapter extends BaseResultAdapter<AreaBean> {

	public MyDialogListAdapter(Context context, List<AreaBean> data) {
		super(context);
		// The caller's list itself becomes the item list, so later changes to it appear once the
		// adapter is notified.
		mItems = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, null);
			holder = new ViewHoder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_info_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		holder.tv_name.setText(mItems.get(position).getProvincesName());
		return convertView;
	}

	class ViewHoder {
		TextView tv_name;
	}
}
