package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComProductBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.utils.Tools;

/**
 * 娱乐的预定列表：点左侧看商品详情（回调给界面），点预订去提交订单
 */
public class OnlinePlayAdapter extends BaseResultAdapter<ComProductBean> implements View.OnClickListener {

	private PublicParentInterBack mInter;

	public OnlinePlayAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hotel_catagary_advance, null);
			holder = new ViewHoder();
			holder.liner_left = (LinearLayout) convertView.findViewById(R.id.hotel_advance_left);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_room_type);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_room_price);
			holder.btn_advance = (Button) convertView.findViewById(R.id.bt_room_advance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		// 行会复用，tag 每次换成当前位置的商品
		holder.liner_left.setTag(mItems.get(position));
		holder.btn_advance.setTag(mItems.get(position));
		holder.liner_left.setOnClickListener(this);
		holder.btn_advance.setOnClickListener(this);
		holder.tv_type.setText(mItems.get(position).getName());
		Tools.setTextViewComm(holder.tv_price, "", mItems.get(position).getPrice(), "");
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_advance_left:
			// 界面收到回调后请求商品详情，先显示加载框
			if (mInter != null) {
				((BaseActivity) mContext).showDialog();
				mInter.onBackActivity(v, v.getTag());
			}
			break;
		case R.id.bt_room_advance:
			// 未登录先去登录
			if (!Tools.isEmpty(HttpMain.getToken())) {
				ComProductBean info = (ComProductBean) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putString("product_id", info.getId());
				bundle.putString("product_name", info.getName());
				bundle.putString("product_count", "1");
				bundle.putString("price", info.getPrice());
				bundle.putString("tag", "");
				Tools.intentClass(mContext, MerchantSubmitOdersActivity.class, bundle);
			} else {
				Tools.intentClass(mContext, NoLoginActivity.class, null);
			}
			break;
		default:
			break;
		}
	}

	public void setInterFace(PublicParentInterBack inter) {
		mInter = inter;
	}

	class ViewHoder {
		LinearLayout liner_left;
		TextView tv_type;
		TextView tv_price;
		Button btn_advance;
	}
}
