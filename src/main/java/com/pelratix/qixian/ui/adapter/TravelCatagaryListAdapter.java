/*
 * Renders travel agencies as rows showing a name, the first phone number, an address and the first
 * image of each ComBaseBean item. getView caches the row's views in a ViewHoder. For a non-null
 * item it rewrites each view; for a null item it leaves the recycled row as it was.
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
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.ui.activity.ApplicationData;

/**
 * 
 * 
 * @ClassName: TravelCatagaryListAdapter
 * @Description: 旅游分类展示适配器
 */
public class TravelCatagaryListAdapter extends BaseResultAdapter<ComBaseBean> {

	public TravelCatagaryListAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_item_travelagency, null);
			ViewHoder hoder=new ViewHoder();
			hoder.mImg_Icon=(NetworkImageView) convertView.findViewById(R.id.item_img_icon);//图片
			hoder.mTv_Name=(TextView) convertView.findViewById(R.id.item_tv_name);//名字
			hoder.mTv_Tel=(TextView) convertView.findViewById(R.id.item_tv_tel);//电话
			hoder.mTv_Address=(TextView) convertView.findViewById(R.id.item_tv_address);//地址
			convertView.setTag(hoder);
		}
		final ViewHoder hoder = (ViewHoder) convertView.getTag();
		
		ComBaseBean info=mItems.get(position);
		if(info!=null){
			hoder.mTv_Name.setText(info.getName());
			// The phone field is cleared first, so an item without a number does not show the
			// number of the row's previous item.
			hoder.mTv_Tel.setText("");
			String tel=info.getTel();
			if(!TextUtils.isEmpty(tel)){
				// Example: a value of "123,456" shows "123", and a value with no comma is shown as
				// it is.
				if(tel.indexOf(",")!=-1){
					String[] tels=tel.split(",");
					hoder.mTv_Tel.setText(tels[0]);//多个号码时只显示第一个
				}else{
					hoder.mTv_Tel.setText(tel);
				}
			}
			hoder.mTv_Address.setText(info.getAddress());
			// Only the first entry of the image list is used.
			if(info.getImgUrl()!=null&&info.getImgUrl().size()>0){//如果图片不为null则获取第一张图片显示
				ApplicationData.m_GlobalContext.setImageView(hoder.mImg_Icon, info.getImgUrl().get(0));
			}else{
				// With no images, the loader is called with null rather than a drawable, so
				// setImageView decides what a missing URL shows.
				ApplicationData.m_GlobalContext.setImageView(hoder.mImg_Icon, null);
			}
		}
		return convertView;
	}
	
	class ViewHoder{
		private NetworkImageView mImg_Icon;//图片
		private TextView mTv_Name;//名字
		private TextView mTv_Tel;//电话
		private TextView mTv_Address;//地址
	}
}
