/*
 * Pager adapter for the banner. It reports an endless page count and builds each page by inflating
 * an item layout whose NetworkImageView shows the list element at position modulo list size.
 * Non-empty String elements go to the application's image loader; anything else shows a bundled
 * placeholder. A click on a page reports its item index to the listener given at construction.
 */
package com.pelratix.scroview.banner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.ApplicationData;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<?> mImageUrlList;
    private Context context;
    private LayoutInflater inflater;
    private boolean isImageLoadBean;
    private WiyunScrollerClickItemLister mLister;

    public ViewPagerAdapter(List<?> imageUrlList, Context context,
                            boolean isImageLoadBean, WiyunScrollerClickItemLister lister) {
        this.mImageUrlList = imageUrlList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isImageLoadBean = isImageLoadBean;
        this.mLister = lister;
    }

    @Override
    public int getCount() {
        // This count is effectively unbounded, so the pager can scroll forever; instantiateItem
        // folds each position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.guocao_banner_item,
                container, false);
        NetworkImageView iv = (NetworkImageView) imageLayout
                .findViewById(R.id.guocao_banner_item_iv);


        String url = "";

        if (mImageUrlList != null && mImageUrlList.size() > 0) {

            // With 3 URLs, page 100 uses element 1.
            int i = position % mImageUrlList.size();

            if (i >= 0 && mImageUrlList.size() > i) {

                if (mImageUrlList.get(i) != null
                        && mImageUrlList.get(i) instanceof String) {

                    if (mImageUrlList.get(i) != null) {

                        url = (String) mImageUrlList.get(i);

                    }

                }

            }


            if (!TextUtils.isEmpty(url)) {

                ApplicationData.m_GlobalContext.setImageView(iv, url);

            } else {
                iv.setImageResource(R.drawable.banner2);
            }


            setClickListener(iv, i);


            // The page is attached only when the list is non-empty; destroyItem removes it by the
            // same view key.
            container.addView(imageLayout);
        }
        return imageLayout;
    }

    private void setClickListener(ImageView imageView, final int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is already below the list size, so the modulo leaves it unchanged.
                if (mLister != null)
                    mLister.onClickItem(position % mImageUrlList.size());
            }
        });
    }

}
