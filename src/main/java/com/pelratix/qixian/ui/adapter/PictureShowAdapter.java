/*
 * Backs the picture grid of a new post, with one cell per chosen Bitmap plus a trailing cell that
 * shows the add-picture icon. getCount adds one to the list size, and getView tells the extra cell
 * apart because its position equals that size.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelratix.qixian.R;

import java.util.List;

/**
 * 发帖时已选的图片，最后多一格“添加图片”
 */
public class PictureShowAdapter extends BaseResultAdapter<Bitmap> {

	/**
	 * 直接使用界面的图片列表，界面加图后调 notifyDataSetChanged 即可
	 */
	public PictureShowAdapter(Context context, List<Bitmap> data) {
		super(context);
		mItems = data;
	}

	@Override
	public int getCount() {
		// With three bitmaps the grid has four cells: positions 0 to 2 are the images and 3 is the
		// add cell. An empty list shows only the add cell.
		return mItems.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_grida, null);
			holder = new ViewHoder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		// Recycled cells are reset on either branch, so an image cell reused as the add cell gets
		// the icon back.
		if (position == mItems.size()) {
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			holder.image.setImageBitmap(mItems.get(position));
		}
		return convertView;
	}

	class ViewHoder {
		ImageView image;
	}
}
