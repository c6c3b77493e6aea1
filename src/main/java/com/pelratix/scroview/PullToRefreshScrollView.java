/*
 * Adapts PullToRefreshBase to a ScrollView. The XML attributes go to the inner ScrollView, and the
 * edge tests read its scroll position, so pulls start only at the very top or bottom.
 */
package com.pelratix.scroview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.pelratix.qixian.R;

/**
 * 可下拉/上拉刷新的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// A fixed id lets the framework save and restore the inner ScrollView's scroll position.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = getRefreshableView().getChildAt(0);
		// The view is at the end once scrolled by content height minus viewport height. Example:
		// 1500 px of content in a 1000 px view counts as the end from scrollY 500.
		return getRefreshableView().getScrollY() >= child.getHeight() - getRefreshableView().getHeight();
	}
}
