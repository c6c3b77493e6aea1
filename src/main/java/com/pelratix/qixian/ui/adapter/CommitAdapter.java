/*
 * Lists ProductBean items on the settlement screen with name, quantity, price and image. The row
 * holder is kept in the view tag.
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
import com.pelratix.qixian.bean.ProductBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;

/**
 * 结算列表adapter
 * 
 */
public class CommitAdapter extends BaseResultAdapter<ProductBean> {

	public CommitAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_jiesuan,null);
			ViewHoder viewHoder = new ViewHoder();
			viewHoder.mTvName = (TextView) convertView.findViewById(R.id.list_item_commit_name);
			viewHoder.mTvCount = (TextView) convertView.findViewById(R.id.list_item_commit_count);
			viewHoder.mTvPrice = (TextView) convertView.findViewById(R.id.list_item_commit_price);
			viewHoder.mImgIcon = (NetworkImageView) convertView.findViewById(R.id.list_item_commit_icon);
			convertView.setTag(viewHoder);
		}
		ViewHoder viewHoder = (ViewHoder) convertView.getTag();
		// The bean comes from getItem as an Object and is cast; the image path below reads mItems
		// directly.
		ProductBean data = (ProductBean) this.getItem(position);
		viewHoder.mTvName.setText(data.getName());
		// A quantity of 3 shows as "数量： x 3".
		viewHoder.mTvCount.setText("数量： x " + data.getQuantity());
		// The price is turned into text by concatenation and passed with no discount value.
		Tools.setTextViewComm(viewHoder.mTvPrice,null,""+data.getPrice(),null);
		// An empty image URL falls back to banner2.
		if(!TextUtils.isEmpty(mItems.get(position).getImg())){
			ApplicationData.m_GlobalContext.setImageView(viewHoder.mImgIcon,mItems.get(position).getImg());
		}else{
			viewHoder.mImgIcon.setImageResource(R.drawable.banner2);
		}
		return convertView;
	}

	class ViewHoder {
		private TextView mTvName; // 名称
		private TextView mTvCount; // 数量
		private TextView mTvPrice; // 价格
		private NetworkImageView mImgIcon; // 图片
	}
}
