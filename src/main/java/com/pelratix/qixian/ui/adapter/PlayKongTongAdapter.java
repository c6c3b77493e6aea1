/*
 * Renders PlayerBean items from the inherited list as rows with a network image, a title and an
 * abstract. getView inflates list_item_play only when no view is recycled and caches the looked-up
 * views in a holder stored as the tag. It then binds the title and abstract and loads the photo
 * URL through the global loader. When the URL is empty, the row shows banner2 instead.
 */
package com.pelratix.qixian.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.PlayerBean;
import com.pelratix.qixian.ui.activity.ApplicationData;

public class PlayKongTongAdapter extends BaseResultAdapter<PlayerBean> {
    public PlayKongTongAdapter(Context pContext) {
        super(pContext);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as its id.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).
                    inflate(R.layout.list_item_play, null);
            hoder = new ViewHoder();
            hoder.iv = (NetworkImageView) convertView
                    .findViewById(R.id.list_item_play_iv);
            hoder.tv_name = (TextView) convertView
                    .findViewById(R.id.list_item_play_tv_name);
            hoder.tv_content = (TextView) convertView
                    .findViewById(R.id.list_item_play_tv_content);
            hoder.tv_more = (TextView) convertView
                    .findViewById(R.id.list_item_play_tv_more);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        PlayerBean info = mItems.get(position);

        // A null item leaves the row untouched, so a recycled view keeps whatever texts and image
        // it showed before.
        if (info != null) {
            hoder.tv_name.setText(info.getTitle());
            hoder.tv_content.setText(info.getAbstractDesc());
            // TextUtils.isEmpty treats null and "" alike, so both fall back to banner2.
            if (!TextUtils.isEmpty(info.getPhotoUrl())) {
                ApplicationData.m_GlobalContext.setImageView(hoder.iv,
                        info.getPhotoUrl());
            } else {
                hoder.iv.setImageResource(R.drawable.banner2);
            }
        }
        return convertView;
    }

    class ViewHoder {
        NetworkImageView iv;
        TextView tv_name;
        TextView tv_content;
        TextView tv_more;
    }

}
