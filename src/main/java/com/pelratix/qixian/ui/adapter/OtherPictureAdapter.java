/*
 * Binds each SocialPictureUrlsBean in the inherited item list to one AutoscaleImageView row and
 * loads a picture URL through the global image loader. The constructor flag picks the URL once:
 * getUrl for the large picture, getSmallUrl for the small one. That flag is read on every getView
 * call, so one adapter instance shows only one size. When an item is null or its chosen URL is
 * empty, the row falls back to the banner2 drawable.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.SocialPictureUrlsBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;
import com.pelratix.widget.AutoscaleImageView;

public class OtherPictureAdapter extends BaseResultAdapter<SocialPictureUrlsBean> {

    // 是否显示大图
    private boolean isShowBig = false;

    /**
     * The flag has no setter, so the picture size cannot change after construction.
     */
    public OtherPictureAdapter(Context context, boolean isShowBig) {
        super(context);
        this.isShowBig = isShowBig;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_other_img, null);
            hoder = new ViewHoder();
            hoder.mImg = (AutoscaleImageView) convertView.findViewById(R.id.list_item_other_iv_picture);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Both branches set an image in every outcome, so a recycled row never keeps the previous
        // item's picture.
        if (isShowBig) {
            // 显示大图
            if (mItems.get(position) != null && !Tools.isEmpty(mItems.get(position).getUrl())) {
                ApplicationData.m_GlobalContext.setImageView(hoder.mImg,
                        mItems.get(position).getUrl());
            } else {
                hoder.mImg.setImageResource(R.drawable.banner2);
            }
        } else {
            // 显示小图
            if (mItems.get(position) != null && !Tools.isEmpty(mItems.get(position).getSmallUrl())) {
                ApplicationData.m_GlobalContext.setImageView(hoder.mImg,
                        mItems.get(position).getSmallUrl());
            } else {
                hoder.mImg.setImageResource(R.drawable.banner2);
            }
        }
        return convertView;
    }

    class ViewHoder {
        AutoscaleImageView mImg;
    }
}
