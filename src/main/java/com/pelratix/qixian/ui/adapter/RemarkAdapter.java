/*
 * Shows ComReMarkBean reviews as rows with the content, the reviewer name, the review time passed
 * through Tools.getSubString with ".", and an optional score. getCount returns 0 when the
 * inherited list is null, but getItem and getView index the list directly. The score string is
 * parsed as a float. Only positive scores make the score text and the rating bar visible;
 * otherwise both are hidden, so recycled rows never show a stale rating.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.utils.Tools;

public class RemarkAdapter extends BaseResultAdapter<ComReMarkBean> {

    public RemarkAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows instead of throwing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.com_remark_list_item, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_name = (TextView) convertView.findViewById(R.id.com_remark_item_tv_name);
            viewHoder.tv_author = (TextView) convertView.findViewById(R.id.com_remark_item_tv_author);
            viewHoder.tv_date = (TextView) convertView.findViewById(R.id.com_remark_item_tv_date);
            viewHoder.tv_score = (TextView) convertView.findViewById(R.id.com_remark_item_tv_score);
            viewHoder.rat_score = (RatingBar) convertView.findViewById(R.id.com_remark_item_ratscore);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.tv_name.setText(mItems.get(position).getContent());
        viewHoder.tv_author.setText(mItems.get(position).getRname());
        viewHoder.tv_date.setText(Tools.getSubString(mItems.get(position).getRtime(), "."));
        // Float.parseFloat throws NullPointerException for a null score and NumberFormatException
        // for non-numeric text, so each item needs a numeric rscore. For example, "4.5" gives the
        // text "4.5分" and a rating of 4.5, while "0" or "-1" hides both views.
        if (Float.parseFloat(mItems.get(position).getRscore()) > 0.0f) {
            viewHoder.tv_score.setVisibility(View.VISIBLE);
            viewHoder.rat_score.setVisibility(View.VISIBLE);
            // Concatenating the float prints its float form, so a score of "4" is shown as "4.0分".
            viewHoder.tv_score.setText(Float.parseFloat(mItems.get(position).getRscore()) + "分");
            viewHoder.rat_score.setRating(Float.parseFloat(mItems.get(position).getRscore()));
        } else {
            viewHoder.tv_score.setVisibility(View.GONE);
            viewHoder.rat_score.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHoder {
        TextView tv_name;
        RatingBar rat_score;
        TextView tv_score;
        TextView tv_author;
        TextView tv_date;
        ImageView iv;
    }
}
