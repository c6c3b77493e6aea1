/*
 * Feeds a grid of at most nine ComHomeBaseBean entries. Each cell shows a picture, a title and a
 * remark, plus a tag image that is hidden in every case. getCount caps the cell count, so only the
 * first nine items of mItems ever reach getView. getView fills the ViewHoder cached on the cell
 * from the item at that position.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComHomeBaseBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;

public class StrategyGridviewAdapter extends BaseResultAdapter<ComHomeBaseBean> {
	/**
	 * Upper limit on cells shown. It is static and not final, so all instances of this adapter
	 * share the one value.
	 */
	private static int m_NumDefaultCont = 9;
	public StrategyGridviewAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Worked example: 12 items give 9 cells, 5 items give 5, and an empty list gives 0.
		return mItems.size()> m_NumDefaultCont
				? m_NumDefaultCont : mItems.size();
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
		// Unlike StoreListAdpter, the tag's type is not checked, so a reused view is taken to
		// carry the ViewHoder that was set here.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.strategy_gridview_item,null);
			ViewHoder hoder=new ViewHoder();
			hoder.m_ImgView_Icon=(NetworkImageView) convertView.findViewById(R.id.grid_item_icon);//item图片
			hoder.mIv_Tag=(ImageView) convertView.findViewById(R.id.grid_item_tag);//促销标签标记
			hoder.m_Txt_Name=(TextView) convertView.findViewById(R.id.grid_item_name);//item名字
			hoder.m_Txt_Mark=(TextView) convertView.findViewById(R.id.grid_item_name1);//简介 

			convertView.setTag(hoder);
		}
		
		final ViewHoder hoder=(ViewHoder) convertView.getTag();
		ComHomeBaseBean info=mItems.get(position);
		if(info!=null){
			if(!TextUtils.isEmpty(info.getPicUrl())){//图片
				ApplicationData.m_GlobalContext.setImageView(hoder.m_ImgView_Icon, info.getPicUrl());
			}else{
				hoder.m_ImgView_Icon.setImageResource(R.drawable.banner2);
			}
			// The resource type, after Tools.getSubString, is parsed but not kept; a missing or
			// non-numeric one is passed over. The tag stays hidden in every case.
			String type=Tools.getSubString(mItems.get(position).getResourceType(),".");
			try{
				Integer.parseInt(type);
			}catch(Exception e){
			}
				hoder.mIv_Tag.setVisibility(View.GONE);
			hoder.m_Txt_Name.setText(info.getTitle());//名字
			hoder.m_Txt_Mark.setText(info.getRemark());//简介
		}else{
			// A null item gets the fallback picture, blank texts and a hidden tag, so a recycled
			// cell shows nothing of the item it held before.
			hoder.m_ImgView_Icon.setImageResource(R.drawable.banner2);
			hoder.m_Txt_Name.setText("");
			hoder.m_Txt_Mark.setText("");
			hoder.mIv_Tag.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	class ViewHoder{
		private NetworkImageView m_ImgView_Icon;//图片
		private ImageView mIv_Tag;//促销标签标记
		private TextView m_Txt_Name;//名字
		private TextView m_Txt_Mark;//简介
	}
	
}
