/*
 * Lists delivery addresses with name, phone, full address, a default marker and edit and delete
 * buttons. Each button's tag carries what onClick needs: the position for default and delete, the
 * bean itself for edit. onClick passes the chosen value and the clicked view to the
 * PublicParentInterBack set by setBackInter, then refreshes the list. Choosing a new default also
 * updates every item's flag locally through clearStyle.
 */
package com.pelratix.qixian.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.AdressBean;
import com.pelratix.utils.Tools;

/**
 * 收货地址adapter
 *
 */
public class AdressAdapter extends BaseResultAdapter<AdressBean> implements View.OnClickListener{

	/**
	 * May be null; clicks then only change local state and refresh.
	 */
	private PublicParentInterBack mInter;		//接口

	public AdressAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_adress,null);
			ViewHoder viewHoder = new ViewHoder();
			viewHoder.mTvName = (TextView) convertView.findViewById(R.id.list_item_tv_name);
			viewHoder.mTvPhone = (TextView) convertView.findViewById(R.id.list_item_tv_phone);
			viewHoder.mTvAdress = (TextView) convertView.findViewById(R.id.list_item_tv_adress);
			viewHoder.mLinIcon = (LinearLayout) convertView.findViewById(R.id.list_item_adress_icon_lin);
			viewHoder.mImgIcon = (ImageView) convertView.findViewById(R.id.list_item_adress_icon);
			viewHoder.mImgText = (TextView) convertView.findViewById(R.id.list_item_adress_text);
			viewHoder.mEdit = (LinearLayout) convertView.findViewById(R.id.list_item_adress_eidt);
			viewHoder.mDelete = (LinearLayout) convertView.findViewById(R.id.list_item_adress_delete);
			convertView.setTag(viewHoder);
		}
		ViewHoder viewHoder = (ViewHoder) convertView.getTag();
		viewHoder.mTvName.setText(mItems.get(position).getName());
		viewHoder.mTvPhone.setText(mItems.get(position).getMobile());
		viewHoder.mTvAdress.setText(mItems.get(position).getAllAddress());
		// Only the text "1" returned by Tools.getSubString(value, ".") marks the default row.
		String isDefault = Tools.getSubString(mItems.get(position).getIsDefault(),".");
		if("1".equals(isDefault)){
			viewHoder.mImgIcon.setEnabled(false);
			viewHoder.mImgIcon.setVisibility(View.VISIBLE);
			viewHoder.mImgText.setText("默认地址");
		}else{
			viewHoder.mImgIcon.setVisibility(View.GONE);
			viewHoder.mImgText.setText("设为默认");
		}
		// Listeners and tags are set on each bind because rows are reused, so a click always maps
		// to the current position.
		viewHoder.mLinIcon.setOnClickListener(this);
		viewHoder.mEdit.setOnClickListener(this);
		viewHoder.mDelete.setOnClickListener(this);
		viewHoder.mLinIcon.setTag(position);
		viewHoder.mDelete.setTag(position);
		viewHoder.mEdit.setTag(mItems.get(position));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.list_item_adress_icon_lin://设为默认
				String mDefault = Tools.getSubString(mItems.get((Integer) v.getTag()).getIsDefault(),".");
				// A click on the row that is already default returns before the callback and the
				// refresh.
				if(mDefault.equalsIgnoreCase("1")){
					return;
				}
				if(mInter != null){
					mInter.onBackActivity(v, mItems.get((Integer) v.getTag()));
				}
				// Runs after the callback, so the callback sees the bean before its flag is
				// changed.
				clearStyle((Integer) v.getTag());
				break;
			case R.id.list_item_adress_delete://删除
				if(mInter != null){
					// Delete passes the id text, not the bean; the item itself is not removed
					// here.
					mInter.onBackActivity(v, Tools.getSubString(mItems.get((Integer) v.getTag()).getId(),"."));
				}
				break;
			case R.id.list_item_adress_eidt://编辑
				if(mInter != null){
					mInter.onBackActivity(v, v.getTag());
				}
				break;
		}
		// Every click that reaches this point refreshes the rows, including after delete and edit.
		this.notifyDataSetChanged();
	}
	
	/**
	 * 动态改变列表的选择状态
	 */
	private void clearStyle(int mPostion){
		// With three items and position 1, the flags become "0", "1", "0", so exactly one item is
		// default.
		for(int i=0;i<mItems.size();i++){
			if(i == mPostion){
				mItems.get(i).setIsDefault("1");
			}else{
				mItems.get(i).setIsDefault("0");
			}
		}
	}
	
	public void setBackInter(PublicParentInterBack back){
		mInter = back;
	}
	
	class ViewHoder{
		private TextView mTvName;			//姓名
		private TextView mTvPhone;			//电话
		private TextView mTvAdress;			//地址
		private LinearLayout mLinIcon;		//设置默认按钮
		private ImageView mImgIcon;			//默认图片
		private TextView mImgText;			//文本
		private LinearLayout mEdit;			//编辑按钮
		private LinearLayout mDelete;		//删除
	}
}
