/*
 * Binds OrdersCargoListBean items held in the base class's mItems to rows that show a name, a
 * price, a quantity and an image. getView reuses a recycled row only when its tag is a
 * CategoryItemViewHolder. Otherwise it inflates a new row and caches its views in a fresh holder.
 * Every call then rewrites all four views from the item at that position, so a reused row is
 * refilled from the current item.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersCargoListBean;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;

public class StoreListAdpter extends BaseResultAdapter<OrdersCargoListBean> {
	private Context context;
	private LayoutInflater mInflater;
	public StoreListAdpter(Context context) {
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
		// The position doubles as the id, so an item's id shifts when items before it are inserted
		// or removed.
		return position;
	}


	public View getView(final int position, View convertView, ViewGroup parent ) {
		// The instanceof check also rejects a recycled view whose tag is null or of another type,
		// so the cast after this block cannot fail.
		if (convertView == null || !(convertView.getTag() instanceof CategoryItemViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.store_catagary_list, null);		
			CategoryItemViewHolder holder = new CategoryItemViewHolder();
			holder.shoping_iv_img = (NetworkImageView) convertView.findViewById(R.id.shoping_iv_img);
			holder.shoping_tv_title = (TextView) convertView.findViewById(R.id.shoping_tv_title);
			holder.shoping_tv_price = (TextView) convertView.findViewById(R.id.shoping_tv_price);
			holder.shoping_tv_num = (TextView) convertView.findViewById(R.id.shoping_tv_num);
			convertView.setTag(holder);		
		}

		CategoryItemViewHolder holder = (CategoryItemViewHolder) convertView.getTag();
		holder.shoping_tv_title.setText(mItems.get(position).getName());//商品名称
		Tools.setTextViewComm(holder.shoping_tv_price, null,mItems.get(position).getPrice(),null);
		holder.shoping_tv_num.setText(Tools.getSubString(mItems.get(position).getQuantity(), "."));
		// A null or empty image URL falls back to the bundled banner2 drawable instead of going
		// through the shared image loader.
		if(!TextUtils.isEmpty(mItems.get(position).getImg())){
			ApplicationData.m_GlobalContext.setImageView(holder.shoping_iv_img, mItems.get(position).getImg());	
		}else{
			holder.shoping_iv_img.setImageResource(R.drawable.banner2);
		}
	return convertView;
	}
	
	
	
	private static final class CategoryItemViewHolder {
		private NetworkImageView shoping_iv_img;
		private TextView shoping_tv_title;		
		private TextView shoping_tv_jieshao;	
		private TextView shoping_tv_price;
		private TextView shoping_tv_num;
		private LinearLayout ll;
		private RatingBar rt_Bar;
	}
}
