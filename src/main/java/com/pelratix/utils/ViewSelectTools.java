/*
 * Singleton helper that marks exactly one child of a container as selected, so a row of buttons
 * shows a single active item.
 */
package com.pelratix.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 一组按钮中的选中切换
 */
public class ViewSelectTools {

	private static ViewSelectTools instance;

	public static synchronized ViewSelectTools getInstance() {
		if (instance == null) {
			instance = new ViewSelectTools();
		}
		return instance;
	}

	/**
	 * parent 的子控件中只有 selectView 为选中状态（selectView 不在其中时全部取消选中）
	 */
	public void swithchSelectView(View parent, View selectView) {
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// Only direct children are compared; a parent that is not a ViewGroup leaves
				// everything unchanged.
				child.setSelected(child == selectView);
			}
		}
	}
}
