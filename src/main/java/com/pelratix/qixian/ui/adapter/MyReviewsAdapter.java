/*
 * Binds ComReMarkBean reviews and replies to rows with author, time, rating and content. Each
 * row's views are looked up once and kept in a holder in the tag. Every bind then sets all four,
 * because a recycled row still holds the values of the item it showed before. The constructor
 * leaves mItems to be set through the base class.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.utils.Tools;

/**
 * 点评/回复列表：作者、时间、评分、内容（回复没有评分时不显示星）
 */
public class MyReviewsAdapter extends BaseResultAdapter<ComReMarkBean> {

	public MyReviewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_reviews, null);
			holder = new ViewHoder();
			holder.tv_author = (TextView) convertView.findViewById(R.id.reviews_tv_author);
			holder.tv_time = (TextView) convertView.findViewById(R.id.reviews_tv_time);
			holder.rat_score = (RatingBar) convertView.findViewById(R.id.reviews_ratscore);
			holder.tv_content = (TextView) convertView.findViewById(R.id.reviews_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		ComReMarkBean info = mItems.get(position);
		holder.tv_author.setText(info.getRname());
		holder.tv_time.setText(Tools.getSubString(info.getRtime(), "."));
		// The score is a string, and when it is present it is parsed as a float, so "4.5" gives a
		// rating of 4.5.
		if (!Tools.isEmpty(info.getRscore())) {
			holder.rat_score.setVisibility(View.VISIBLE);
			holder.rat_score.setRating(Float.parseFloat(info.getRscore()));
		} else {
			// A reused row that showed stars for a review must hide them for a reply, so GONE is
			// set explicitly rather than left as it was.
			holder.rat_score.setVisibility(View.GONE);
		}
		holder.tv_content.setText(info.getContent());
		return convertView;
	}

	class ViewHoder {
		TextView tv_author;
		TextView tv_time;
		RatingBar rat_score;
		TextView tv_content;
	}
}
