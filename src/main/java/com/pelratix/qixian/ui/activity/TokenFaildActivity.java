/*
 * Shows a two-button prompt after the login has expired, filling a shared dialog layout with the
 * token strings. The first button opens the login screen and closes this one; the second only
 * closes it.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.utils.Tools;

/**
 * @desc: 登录失效提示。服务器返回 2006 时由 HttpClient 打开（token 已清除），可去重新登录
 */
public class TokenFaildActivity extends BaseActivity {

	private TextView mTv_Title;
	private TextView mTv_Content;
	private TextView mTv_Login;
	private TextView mTv_Cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the generic dialog layout. initData must run after initView because it writes
		// into the views found there.
		setContentView(R.layout.dialog_textview_layout);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_Title = (TextView) findViewById(R.id.dialog_textview_layout_tv_title);
		mTv_Content = (TextView) findViewById(R.id.dialog_textview_layout_tv_content);
		mTv_Login = (TextView) findViewById(R.id.dialog_textview_layout_btn_1);
		mTv_Cancel = (TextView) findViewById(R.id.dialog_textview_layout_btn_2);
	}

	@Override
	protected void initData() {
		mTv_Title.setText(R.string.token_title);
		mTv_Content.setText(R.string.token_cotent);
		mTv_Login.setText(R.string.token_ok);
		mTv_Cancel.setText(R.string.token_cancel);
	}

	@Override
	protected void registerListener() {
		mTv_Login.setOnClickListener(this);
		mTv_Cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_textview_layout_btn_1:// 重新登录
			Tools.intentClass(this, NoLoginActivity.class, null);
			// Finishing after starting the login screen removes this prompt from the back stack.
			finish();
			break;
		case R.id.dialog_textview_layout_btn_2:
			finish();
			break;
		default:
			break;
		}
	}
}
