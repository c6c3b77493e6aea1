/*
 * Renders rows of push-message history. Recycled rows are reused through a holder stored in the
 * view tag, and each row is filled with the title, time and content of the bean at its position.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.PushMessageBean;

/**
 * 历史推送消息：标题、时间、内容
 */
public class HistoryInfoAdapter extends BaseResultAdapter<PushMessageBean> {

	public HistoryInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		// A new row is inflated and its three text views are looked up once; recycled rows take
		// them from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_history, null);
			holder = new ViewHoder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.list_item_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.list_item_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		// All three fields are set on every bind, so a recycled row never shows text from its
		// previous message.
		PushMessageBean info = mItems.get(position);
		holder.tv_name.setText(info.getTitle());
		holder.tv_date.setText(info.getTime());
		holder.tv_content.setText(info.getContent());
		return convertView;
	}

	class ViewHoder {
		TextView tv_name;
		TextView tv_date;
		TextView tv_content;
	}
}
