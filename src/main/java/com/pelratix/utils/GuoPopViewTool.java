/*
 * Singleton wrapper around one PopupWindow at a time. cratePopStyle builds the window and its
 * tap-to-close logic. showPop displays it either below an anchor or at a gravity. hidePop
 * dismisses it and drops all references, so each new showing needs another cratePopStyle call. The
 * isTop flag set by showPop decides which side of the content panel counts as outside.
 */
package com.pelratix.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelratix.qixian.R;

public class GuoPopViewTool implements PopupWindow.OnDismissListener {

	private static GuoPopViewTool instance = null;
	private PopupWindow mPopWindow;
	private WindowManager.LayoutParams mLp;
	private android.view.WindowManager.LayoutParams lps;
	private Window mWin;
	private Context mContext;
	private LinearLayout mLiner;

	public static GuoPopViewTool getIntence() {

		if (instance == null) {
			instance = new GuoPopViewTool();
		}

		return instance;

	}

	private boolean isTop = false;

	@SuppressWarnings("deprecation")
	public void cratePopStyle(Context context, View v, int width, int height,
			boolean focusable) {

		this.mContext = context;
		mPopWindow = new PopupWindow(v, width, height, focusable);
		mPopWindow.setFocusable(focusable);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setOnDismissListener(this);

		mLiner = (LinearLayout) v.findViewById(R.id.pop_liner);
		if (mLiner != null){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, Tools.getScreenHeight(context)/5*4);
			mLiner.setLayoutParams(params);
		}

		ColorDrawable background = new ColorDrawable(0xa0000000);
		mPopWindow.setBackgroundDrawable(background);

		// The threshold is screen height minus panel height, e.g. 1920 - 1536 = 384. In top mode a
		// release below 384 closes the popup; otherwise a release above it closes it. Every touch
		// is consumed.
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && mLiner != null) {
					Log.e("mliner height ", mLiner.getHeight() + "");
					Log.e("touch y ", event.getY() + "");

					Log.e("touch height  ",
							(Tools.getScreenHeight(mContext) - mLiner
									.getHeight())
									+ "");

					if (isTop) {
						if (event.getY() > Tools.getScreenHeight(mContext)
								- mLiner.getHeight()) {
							hidePop();
						}
					} else {
						if (event.getY() < Tools.getScreenHeight(mContext)
								- mLiner.getHeight()) {
							hidePop();
						}
					}
				}
				return true;
			}
		});
	}

	public void showPop(View v, boolean isTop, int gravity, int x, int y) {
		// Does nothing until cratePopStyle has run, and again after hidePop.
		if (mPopWindow != null && v != null) {
			this.isTop = isTop;
			if (isTop) {
				mPopWindow.showAsDropDown(v, x, y);
			} else {
				// -1 means no gravity given: center the popup
				if (gravity == -1)
					gravity = Gravity.CENTER;
				mPopWindow.showAtLocation(v, gravity, x, y);
			}
		}
	}

	public void hidePop() {
		if (mPopWindow != null) {
			mPopWindow.dismiss();
			mPopWindow = null;
			mContext = null;
			mLiner = null;
		}

	}

	@Override
	public void onDismiss() {
		hidePop();

	}
}
