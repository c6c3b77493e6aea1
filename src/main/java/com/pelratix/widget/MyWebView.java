/*
 * WebView that runs JavaScript and loads followed links inside itself.
 */
package com.pelratix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内打开链接、可运行脚本的 WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		// 点击链接仍在本控件中加载，不跳到系统浏览器
		setWebViewClient(new WebViewClient());
	}
}
