/*
 * Binds ComBaseBean items to list_item_order rows showing name, star rating, satisfaction, price,
 * comment count and the first image. The row holder is kept in the view tag.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;

/**
 * 我的预订界面
 * 
 *
 */
public class ComAdapter extends BaseResultAdapter<ComBaseBean> {

	public ComAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is reused only if its tag is a CategoryItemViewHolder; any other view is replaced
		// by a new inflation, so the cast below holds.
		if (convertView == null
				|| !(convertView.getTag() instanceof CategoryItemViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order, null);
			CategoryItemViewHolder vh = new CategoryItemViewHolder();
			vh.iv_icon = (NetworkImageView) convertView.findViewById(R.id.list_item_order_iv);
			vh.tv_name = (TextView) convertView.findViewById(R.id.list_item_order_tv_name);
			vh.rt_Bar = (RatingBar) convertView.findViewById(R.id.list_item_order_rating);
			vh.tv_score = (TextView) convertView.findViewById(R.id.list_item_order_tv_score);
			vh.tv_price = (TextView) convertView.findViewById(R.id.list_item_order_tv_price);
			vh.tv_count = (TextView) convertView.findViewById(R.id.list_item_order_tv_count);
			convertView.setTag(vh);
		}
		CategoryItemViewHolder vh = (CategoryItemViewHolder) convertView.getTag();
		ComBaseBean info = mItems.get(position);
		if (info != null) {
			vh.tv_name.setText(info.getName());
			// getScoreStar is numeric text; a seller without one shows no stars.
			final float rating = TextUtils.isEmpty(info.getScoreStar()) ? 0f : Float.parseFloat(info.getScoreStar());
			vh.rt_Bar.setRating(rating);
			// Satisfaction and comment count are cut by Tools.getSubString with "." before the
			// label text is appended.
			vh.tv_score.setText(Tools.getSubString(info.getSatisfaction(), ".") + "满意");
			// Price and discount price both go to Tools.setTextViewComm, which formats the price
			// view.
			Tools.setTextViewComm(vh.tv_price,null,info.getPrice(),info.getPriceDisc());
			vh.tv_count.setText(Tools.getSubString(info.getCommentNumber(), ".") + "人点评");
			// Only the first URL is used; a null list, an empty list or an empty first URL falls
			// back to banner2.
			if (info.getImgUrl() != null && !info.getImgUrl().isEmpty() && !TextUtils.isEmpty(info.getImgUrl().get(0))) {
				ApplicationData.m_GlobalContext.setImageView(vh.iv_icon,info.getImgUrl().get(0));
			} else {
				vh.iv_icon.setImageResource(R.drawable.banner2);
			}
		}
		return convertView;
	}

	private static final class CategoryItemViewHolder {
		NetworkImageView iv_icon;
		TextView tv_name, tv_score;
		RatingBar rt_Bar;
		TextView tv_price, tv_count;
		LinearLayout ll;
	}
}
