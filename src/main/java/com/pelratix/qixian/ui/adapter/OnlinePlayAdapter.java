/*
 * Reuses HotelAdapter unchanged and passes the context again as the BaseActivity, so it must be
 * built from a BaseActivity.
 */
package com.pelratix.qixian.ui.adapter;

import android.content.Context;

import com.pelratix.qixian.ui.activity.BaseActivity;

/**
 * 娱乐的预定列表：与酒店、餐饮的预定列表相同
 */
public class OnlinePlayAdapter extends HotelAdapter {

	public OnlinePlayAdapter(Context context) {
		super(context, (BaseActivity) context);
	}
}
