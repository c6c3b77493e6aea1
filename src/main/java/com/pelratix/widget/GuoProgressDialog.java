/*
 * Shows a loading dialog whose looping four-frame animation starts in onStart. onStop stops and
 * clears the animation and image view of whichever dialog was registered with setMyParent. After
 * one dismissal those two fields of that dialog stay null.
 */
package com.pelratix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.pelratix.qixian.R;

/**
 * 加载中的转圈对话框：显示时播放 img_loading_1..4 的帧动画
 */
public class GuoProgressDialog extends Dialog {

	public ImageView mImageView;
	public AnimationDrawable mAnimation;
	private GuoProgressDialog mParent;

	public GuoProgressDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_dialog);
		// Only outside taps are ignored; the back key can still cancel, and a cancel also ends in
		// onStop.
		setCanceledOnTouchOutside(false);
		mImageView = (ImageView) findViewById(R.id.progess_dialog_iv);
		mAnimation = new AnimationDrawable();
		mAnimation.addFrame(context.getResources().getDrawable(R.drawable.img_loading_1), 150);
		mAnimation.addFrame(context.getResources().getDrawable(R.drawable.img_loading_2), 150);
		mAnimation.addFrame(context.getResources().getDrawable(R.drawable.img_loading_3), 150);
		mAnimation.addFrame(context.getResources().getDrawable(R.drawable.img_loading_4), 150);
		// Each frame shows for 150 ms, and the cycle repeats until stop is called.
		mAnimation.setOneShot(false);
		mImageView.setImageDrawable(mAnimation);
	}

	/**
	 * 设置关闭时要释放动画的对话框（MyDialogManager 传入自身）
	 */
	public void setMyParent(GuoProgressDialog parent) {
		mParent = parent;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The field can be null here when this dialog was its own parent and an earlier onStop
		// cleared it.
		if (mAnimation != null) {
			mAnimation.start();
		}
	}

	/**
	 * 对话框消失（含返回键取消）时停止动画并释放，MyDialogManager 见到两者都为 null 就重建
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Does nothing unless setMyParent was called; the fields it clears belong to the parent,
		// which need not be this dialog.
		if (mParent != null && mParent.mAnimation != null) {
			mParent.mAnimation.stop();
			mParent.mImageView = null;
			mParent.mAnimation = null;
		}
	}
}
