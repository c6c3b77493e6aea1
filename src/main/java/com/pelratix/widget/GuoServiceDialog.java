/*
 * Dialog with the TANCStyle theme whose whole content is the view given to the constructor.
 */
package com.pelratix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelratix.qixian.R;

/**
 * 居中显示传入视图的对话框（酒店服务弹窗）
 */
public class GuoServiceDialog extends Dialog {

	public GuoServiceDialog(Activity activity, View view) {
		super(activity, R.style.TANCStyle);
		setContentView(view);
	}
}
