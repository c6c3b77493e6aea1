/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.ViewUtils): inject(holder, view) fills the holder's
 * @ViewInject fields with view.findViewById(id). (The app's holders have no such fields and find
 * their views themselves.)
 */
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Object holder, View view) {
		// Only fields are filled; xUtils also binds event methods such as @OnClick.
		for (Field field : holder.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				try {
					field.setAccessible(true);
					field.set(holder, view.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
