/*
 * A Dialog pinned to the bottom of the screen and stretched to full width, using the slide
 * animation style and the caller's view as its content.
 */
package com.pelratix.qixian.ui.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelratix.qixian.R;

/**
 * 从屏幕底部滑出、占满宽度的对话框，内容为传入的视图
 */
public class CustomBottomSlideOutDialog extends Dialog {

	/**
	 * @param view 显示的内容
	 * @param isCancelable 返回键可关闭
	 * @param isCanceledOnTouchOutside 点对话框外面可关闭
	 * @param isFullScreen true 时高度占满屏幕，false 时按内容高度
	 */
	public CustomBottomSlideOutDialog(FragmentActivity activity, View view, boolean isCancelable,
			boolean isCanceledOnTouchOutside, boolean isFullScreen) {
		super(activity, R.style.dialog);
		setContentView(view);
		setCancelable(isCancelable);
		setCanceledOnTouchOutside(isCanceledOnTouchOutside);

		// The window is adjusted after setContentView. Width and height are changed on the
		// window's attributes object and written back with setAttributes so the window applies
		// them.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogBottomAnimation);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// With isFullScreen false the height follows the content, so a short menu covers only the
		// lower part of the screen.
		params.height = isFullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
}
