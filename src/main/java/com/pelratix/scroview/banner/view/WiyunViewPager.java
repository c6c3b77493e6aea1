/*
 * Keeps swipes on the pager from being taken by an enclosing scroller. Every touch passing through
 * dispatchTouchEvent asks the registered parent, and through it its ancestors, not to intercept.
 * UP or CANCEL lifts that request. Nothing changes until setNestParent has been called.
 */
package com.pelratix.scroview.banner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 轮播图的 ViewPager：手指在上面滑动时请外层（如 ScrollView）不要拦截触摸，松手后恢复
 */
public class WiyunViewPager extends ViewPager {

	private ViewGroup mNestParent;

	public WiyunViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param parent 从这一层起向外请求不拦截触摸
	 */
	public void setNestParent(ViewGroup parent) {
		mNestParent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mNestParent != null) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			// The request is renewed on every event, so a gesture that ends lifts it and the next
			// DOWN sets it again.
			mNestParent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
