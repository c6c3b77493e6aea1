/*
 * Shows cities in an indexed list. Each row has a letter header, shown only where a new letter
 * starts, and the city name. The letter is the first character of sortKey in upper case.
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

public class CityListAdapter extends BaseResultAdapter<CityBean>{

	public CityListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewholder;
		if (converView == null) {
			viewholder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.activity_city_list_item, null);
			// ViewUtils.inject runs on the holder, and the two fields are then set by findViewById
			// as well.
			ViewUtils.inject(viewholder, converView);
			viewholder.sortKey = (TextView) converView.findViewById(R.id.city_list_item_tv_sortKey);
			viewholder.cityName = (TextView) converView.findViewById(R.id.city_list_item_tv_cityName);
			converView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) converView.getTag();
		}
		CityBean city = mItems.get(position);
		// sortKey must have at least one character; "beijing" gives "B".
		String sort = city.getSortKey().substring(0,1).toUpperCase();
		// A letter header goes to the first city of each letter in list order (the list comes
		// sorted by pinyin).
		if (position == 0 || !sort.equals(mItems.get(position - 1).getSortKey().substring(0,1).toUpperCase())) {
			viewholder.sortKey.setText(sort);
			viewholder.sortKey.setVisibility(View.VISIBLE);
		} else {
			// Hiding the header matters on reused rows that showed one before.
			viewholder.sortKey.setVisibility(View.GONE);
		}
		viewholder.cityName.setText(city.getAreaname());
		return converView;
	}

	class ViewHolder {
		TextView sortKey;
		TextView cityName;
	}

}
