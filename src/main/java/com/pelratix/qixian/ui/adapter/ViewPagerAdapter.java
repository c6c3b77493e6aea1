/*
 * Supplies pages for a ViewPager that appears endless. Each page is an image inflated from
 * item_image_view and loaded from a URL taken cyclically from mImageViewList. instantiateItem
 * builds a fresh page for every position and adds it to the container, and destroyItem removes it
 * again, so page views are never reused. isViewFromObject can compare by identity because the page
 * view itself is the key that instantiateItem returns.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.ApplicationData;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
	private List<?> mImageViewList;  
    private LayoutInflater inflater;  
    private Context context;
    /**
     * When true, pages use FIT_XY scaling; when false, FIT_CENTER. Both modes use the same default
     * and error drawable.
     */
    private boolean isImageLoadBean;
  
    
    public ViewPagerAdapter(List<?> imageViewList, Context context,boolean isImageLoadBean){  
        this.mImageViewList = imageViewList;  
        this.context = context;  
        inflater = LayoutInflater.from(context);  
        this.isImageLoadBean=isImageLoadBean;
    }  
    @Override  
      
    public int getCount() {  
        // Integer.MAX_VALUE makes the pager practically endless for swiping. instantiateItem maps
        // positions onto mImageViewList with position % size.
        return Integer.MAX_VALUE;
    }  
  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        return arg0 == arg1;  
    }  
      
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        // The object is the page view returned by instantiateItem, so the cast holds.
        container.removeView((View) object); 
    }  
  
    /** 
     * 创建ITEM 
     */  
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
         
    	 View imageLayout = inflater.inflate(R.layout.item_image_view, container, false);
         final NetworkImageView imageView = (NetworkImageView) imageLayout.findViewById(R.id.image);
         if(isImageLoadBean){
        	 imageView.setScaleType(ImageView.ScaleType.FIT_XY);
             imageView.setDefaultImageResId(R.drawable.banner2);
             imageView.setErrorImageResId(R.drawable.banner2);
         }else{
        	 imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        	 imageView.setDefaultImageResId(R.drawable.banner2); 
        	 imageView.setErrorImageResId(R.drawable.banner2);
         }
         // Example: with 3 URLs, position 7 loads entry 7 % 3 = 1. A null or empty list, or an
         // entry that is not a String, leaves the default image in place.
         if (mImageViewList != null && mImageViewList.size() > 0 && mImageViewList.get(position % mImageViewList.size()) instanceof String) {
             ApplicationData.m_GlobalContext.setImageView(imageView, (String) mImageViewList.get(position % mImageViewList.size()));
         }
         container.addView(imageLayout);
         return imageLayout;
    }  
	

   
}
