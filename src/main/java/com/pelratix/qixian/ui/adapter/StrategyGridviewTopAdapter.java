/*
 * Fills a grid of smaller cells from ComHomeBaseBean items, each showing only a picture and a
 * title, using the public_gridview_item layout. getCount caps the count at nine items. getView
 * fills a cached ViewHoder from the item at each position.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComHomeBaseBean;
import com.pelratix.qixian.ui.activity.ApplicationData;

public class StrategyGridviewTopAdapter extends BaseResultAdapter<ComHomeBaseBean> {
	/**
	 * This static cap is separate from the one in StrategyGridviewAdapter, so changing one leaves
	 * the other at nine.
	 */
	private static int m_NumDefaultCont = 9;
	public StrategyGridviewTopAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mItems.size()> m_NumDefaultCont
				? m_NumDefaultCont : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.public_gridview_item, null);
			ViewHoder holder = new ViewHoder();
			holder.m_ImgView_Icon = (NetworkImageView) convertView
					.findViewById(R.id.public_gridview_iv);
			holder.m_Txt_Name = (TextView) convertView
					.findViewById(R.id.public_gridview_tv);
			convertView.setTag(holder);
		}
		final ViewHoder holder = (ViewHoder) convertView.getTag();
		ComHomeBaseBean info = mItems.get(position);
		if (info != null) {
			if (!TextUtils.isEmpty(info.getPicUrl())) {
				ApplicationData.m_GlobalContext.setImageView(holder.m_ImgView_Icon, info.getPicUrl());
			} else {
				holder.m_ImgView_Icon.setImageResource(R.drawable.banner2);
			}
			holder.m_Txt_Name.setText(info.getTitle());
		} else {
			// A null item gets the fallback picture and an empty title, so a reused cell does not
			// keep the previous item's content.
			holder.m_ImgView_Icon.setImageResource(R.drawable.banner2);
			holder.m_Txt_Name.setText("");
		}
		return convertView;
	}

	class ViewHoder {
		private NetworkImageView m_ImgView_Icon;
		private TextView m_Txt_Name;
	}
}
