/*
 * Shows city search results in the same row layout as the city list, with only the name and no
 * letter header.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.CityBean;

public class CitySearchAdapter extends BaseResultAdapter<CityBean>{

	
	public CitySearchAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewholder;
		if (converView == null) {
			viewholder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.activity_city_list_item, null);
			// ViewUtils.inject runs first, and the fields are then filled by findViewById.
			ViewUtils.inject(viewholder, converView);
			viewholder.sortKey = (TextView) converView.findViewById(R.id.city_list_item_tv_sortKey);
			viewholder.cityName = (TextView) converView.findViewById(R.id.city_list_item_tv_cityName);
			converView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) converView.getTag();
		}
		CityBean city = mItems.get(position);
		// The header is hidden on every bind because search results are not grouped by letter.
		viewholder.sortKey.setVisibility(View.GONE);
		viewholder.cityName.setText(city.getAreaname());
		return converView;
	}

	class ViewHolder {
		TextView sortKey;
		TextView cityName;
	}

}
