/*
 * Shows each string in the inherited item list as one text row. list_item_call is inflated only
 * when no view is recycled, and its TextView is kept in a holder stored as the view's tag.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.qixian.R;

public class PhoneCallAdapter extends BaseResultAdapter<String> {

	public PhoneCallAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if(convertView==null){
			 ViewHoder viewHoder = new ViewHoder();
			 convertView= LayoutInflater.from(mContext).inflate(R.layout.list_item_call,null);
			 viewHoder.tv = (TextView) convertView.findViewById(R.id.list_item_tv_numer);
			 convertView.setTag(viewHoder);
		 }
		 // The holder is read from the tag for new and recycled rows alike, so one path sets the
		 // text.
		 ViewHoder viewHoder = (ViewHoder) convertView.getTag();
		 viewHoder.tv.setText(mItems.get(position));
		return convertView;
	}
	
	class ViewHoder {
		TextView tv;
	}

}
