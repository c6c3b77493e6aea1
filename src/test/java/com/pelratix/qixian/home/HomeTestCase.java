/*
 * Helpers shared by the home tests on top of AppTestCase: counting a list's data rows, telling
 * when an XListView has handled a reply, finding a list by id and checking which activity was
 * started next.
 */
package com.pelratix.qixian.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.AppTestCase;
import com.pelratix.qixian.R;

/** Helpers of the [home] tests: list rows, replies, the screen a tap started. */
abstract class HomeTestCase extends AppTestCase {

	/** Data rows of a list (without its headers and footers). */
	static int rows(ListView list) {
		// For example, 12 entries with one header and one footer give 10 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The XListView has handled a reply (BaseActivity.updateXlistUI sets the refresh time). */
	static boolean answered(ListView list) {
		// Meant to be polled through waitUntil; a list without the header time view throws
		// NullPointerException here.
		return "刚刚".equals(((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
	}

	static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** The screen the app started last is cls; returns its intent. */
	static Intent started(Class<? extends Activity> cls) {
		Intent next = nextStarted();
		// Fails with both class names when a different screen was started.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
