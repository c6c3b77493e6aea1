/*
 * Binds PlayerBean items to list_item_huodong rows showing a background picture, a round avatar,
 * the author and an abstract. Rows are reused through a ViewHoder kept in the view's tag. Images
 * load through ApplicationData.m_GlobalContext.setImageView, and a missing URL falls back to the
 * banner2 drawable.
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
import com.pelratix.widget.CircleImageView;

/**
 * 活动界面
 *
 */
public class ActivityAdapter extends BaseResultAdapter<PlayerBean>{

	public ActivityAdapter(Context context) {
		super(context);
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
		// The item id is just the position.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		// A new row is inflated only when none is offered for reuse; otherwise its holder is taken
		// from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_huodong,null);
			hoder = new ViewHoder();
			hoder.iv = (NetworkImageView) convertView.findViewById(R.id.list_item_huodong_iv);
			hoder.iv_icon = (CircleImageView) convertView.findViewById(R.id.list_item_huodong_icon);
			hoder.tv_content = (TextView) convertView.findViewById(R.id.list_item_huodong_tv_content);
			hoder.tv_anutor = (TextView) convertView.findViewById(R.id.huodong_tv_anutor);
			convertView.setTag(hoder);
		}else
			hoder = (ViewHoder) convertView.getTag();
		PlayerBean info = mItems.get(position);
		if(info != null){
			if(!TextUtils.isEmpty(info.getPhotoUrl())){
				ApplicationData.m_GlobalContext.setImageView(hoder.iv, info.getPhotoUrl());
			}else{
				hoder.iv.setImageResource(R.drawable.banner2);
			}
			// The avatar falls back first to the photo URL, then to banner2.
			if(!TextUtils.isEmpty(info.getAvatar())){
				ApplicationData.m_GlobalContext.setImageView(hoder.iv_icon,info.getAvatar());
			}else{
				if(!TextUtils.isEmpty(info.getPhotoUrl())){
					ApplicationData.m_GlobalContext.setImageView(hoder.iv_icon,info.getPhotoUrl());
				}else{
					hoder.iv_icon.setImageResource(R.drawable.banner2);
				}
			}
			if(!TextUtils.isEmpty(info.getAuthor())){
				hoder.tv_anutor.setText(info.getAuthor());
			}else{
				// Empty text is set explicitly so a reused row does not keep the previous item's
				// author or abstract.
				hoder.tv_anutor.setText("");
			}
			if(!TextUtils.isEmpty(info.getAbstractDesc())){
				hoder.tv_content.setText(info.getAbstractDesc());
			}else{
				hoder.tv_content.setText("");
			}
		}else{
			// A null item resets every field to its default.
			hoder.iv.setImageResource(R.drawable.banner2);
			hoder.iv_icon.setImageResource(R.drawable.banner2);
			hoder.tv_anutor.setText("");
			hoder.tv_content.setText("");
		}
		return convertView;
	}
	
	class ViewHoder{
		NetworkImageView iv;//活动背景
		CircleImageView iv_icon;//演讲者头像
		TextView tv_content;//活动简介
		TextView tv_more;//更多
		TextView tv_anutor;//演讲者
	}
}
