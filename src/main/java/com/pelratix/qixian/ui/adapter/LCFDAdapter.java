/*
 * Renders food and specialty product rows with name, rating, price with discount, sales count and
 * first image. Recycled rows are reused through a holder stored in the view tag.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.FoodBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;

/**
 * 美食、特产商品列表：图片、名称、评分、价格、销量
 */
public class LCFDAdapter extends BaseResultAdapter<FoodBean> {

	public LCFDAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.local_food, null);
			holder = new ViewHoder();
			holder.iv_icon = (NetworkImageView) convertView.findViewById(R.id.list_item_order_iv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.list_item_order_tv_name);
			holder.rt_Bar = (RatingBar) convertView.findViewById(R.id.list_item_order_rating1);
			holder.tv_price = (TextView) convertView.findViewById(R.id.list_item_order_tv_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.list_item_order_tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		FoodBean info = mItems.get(position);
		holder.tv_name.setText(info.getName());
		// 没有评分时显示 0 星
		if (!Tools.isEmpty(info.getReviewScore())) {
			// The score string is parsed as a float; for example, "4.5" gives four and a half
			// stars.
			holder.rt_Bar.setRating(Float.parseFloat(info.getReviewScore()));
		} else {
			holder.rt_Bar.setRating(0);
		}
		// Price and discounted price go through the same formatter used on the specialty detail
		// screen.
		Tools.setTextViewComm(holder.tv_price, null, info.getPrice(), info.getPriceDisc());
		// Sales goes through Tools.getSubString with "." before the label is added.
		holder.tv_count.setText("已售" + Tools.getSubString(info.getSales(), "."));
		// 只显示第一张图，没有图时显示默认图
		if (info.getImgUrl() != null && !info.getImgUrl().isEmpty() && !TextUtils.isEmpty(info.getImgUrl().get(0))) {
			// Each bind sets either the network image or the default, so a recycled row does not
			// keep the previous product's picture.
			ApplicationData.m_GlobalContext.setImageView(holder.iv_icon, info.getImgUrl().get(0));
		} else {
			holder.iv_icon.setImageResource(R.drawable.banner2);
		}
		return convertView;
	}

	class ViewHoder {
		NetworkImageView iv_icon;
		TextView tv_name;
		RatingBar rt_Bar;
		TextView tv_price;
		TextView tv_count;
	}
}
