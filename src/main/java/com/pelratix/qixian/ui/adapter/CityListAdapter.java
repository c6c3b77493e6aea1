package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseResultAdapter<CityBean>{

	/**
	 * buffer holds the uppercased letters seen so far. firstList holds the id of the first city
	 * bound under each letter. Neither is cleared here, so both persist across data changes.
	 */
	private StringBuffer buffer = new StringBuffer();
	private List<String> firstList = new ArrayList<String>();
	
	public CityListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewholder;
		if (converView == null) {
			viewholder = new ViewHolder();
			converView = LayoutInflater.from(mContext).inflate(R.layout.activity_city_list_item, null);
			ViewUtils.inject(viewholder, converView);
			viewholder.sortKey = (TextView) converView.findViewById(R.id.city_list_item_tv_sortKey);
			viewholder.cityName = (TextView) converView.findViewById(R.id.city_list_item_tv_cityName);
			converView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) converView.getTag();
		}
		CityBean c = mItems.get(position);
		// sortKey must be non-empty. An empty key makes substring(0,1) throw.
		String s = c.getSortKey().substring(0,1);
		String sort = s.toUpperCase();
		String id = c.getId();
		// A letter header goes to the first city bound for that letter, in the order getView is
		// called, not list order.
		if (buffer.indexOf(sort) == -1) {
			buffer.append(sort);
			firstList.add(id);
		}
		// Header rows are matched by id, so two cities sharing an id would both show the header.
		if (firstList.contains(id)) {
			viewholder.sortKey.setText(sort);
			viewholder.sortKey.setVisibility(View.VISIBLE);
		} else {
			viewholder.sortKey.setVisibility(View.GONE);
		}
		viewholder.cityName.setText(c.getAreaname());
		return converView;
	}

	class ViewHolder {
		TextView sortKey;
		TextView cityName;
	}

}
