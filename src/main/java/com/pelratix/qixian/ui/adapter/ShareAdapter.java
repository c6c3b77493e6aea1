/*
 * Supplies a fixed three-entry share menu from two parallel arrays: label names and drawable ids.
 * The row count comes from the names array. Each row is one TextView whose text is the name and
 * whose top compound drawable is the matching icon.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelratix.qixian.R;

public class ShareAdapter extends BaseAdapter {
	
	private String[] name = {"QQ","微博","QQ空间"};
	/**
	 * This must keep the same length and order as name, because getView indexes both arrays with
	 * the same position.
	 */
	private int[] icon = {R.drawable.qq_friends,R.drawable.sina,R.drawable.qq_space};
	private Context context;
	
	public ShareAdapter(Context context) {
		this.context=context;
	}

	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 if(convertView == null){
			 ViewHoder viewHoder = new ViewHoder();
			 convertView =LayoutInflater.from(context).inflate(R.layout.dialog_share_item, null);
			 viewHoder.tv = (TextView) convertView.findViewById(R.id.dialog_share_item_content);
			 convertView.setTag(viewHoder);
		 }
		 ViewHoder viewHoder =(ViewHoder) convertView.getTag();
		 viewHoder.tv.setText(name[position]);
		 // The drawable goes in the top slot, so each icon sits above its label.
		 viewHoder.tv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(icon[position]), null, null);
		return convertView;
	}
	
	class ViewHoder {
		TextView tv;
		
	}

}
