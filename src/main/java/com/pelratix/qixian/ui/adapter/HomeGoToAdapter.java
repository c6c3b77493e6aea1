/*
 * Renders the column names for a side list, colouring the row at mCurIndex orange on white and all
 * other rows dark on gray.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ColumnsBean;

/**
 * 走进县城的栏目列表，当前栏目高亮
 */
public class HomeGoToAdapter extends BaseResultAdapter<ColumnsBean> {

	/** 当前选中的栏目，-1 表示没有 */
	private int mCurIndex = -1;

	public HomeGoToAdapter(Context context) {
		super(context);
	}

	/**
	 * Only stores the index; the list shows the new highlight once the adapter is notified, for
	 * instance through setItemsAndUpdate.
	 */
	public void setCurIndex(int curIndex) {
		mCurIndex = curIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.go_kongtong_item, null);
			holder = new ViewHoder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.go_kongtong_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		holder.tv_name.setText(mItems.get(position).getName());
		// Both branches set text and background colours, so a recycled row that was highlighted is
		// reset. With -1 no position matches.
		if (position == mCurIndex) {
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.orange));
			holder.tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_main_black));
			holder.tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
		}
		return convertView;
	}

	class ViewHoder {
		TextView tv_name;
	}
}
