/*
 * Shared helpers for the details tests on top of AppTestCase. They read text from activity or
 * dialog views, wait for a text, tap a view inside a list row, return the dialog currently shown,
 * mark the user as logged in, and check which activity was started next.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.AppTestCase;
import com.pelratix.utils.SharePreferenceManager;


import org.robolectric.shadows.ShadowDialog;

/** Helpers of the [details] tests. */
abstract class DetailsTestCase extends AppTestCase {

	/**
	 * Throws ClassCastException when the view is not a TextView, and NullPointerException when the
	 * id is not in the layout.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits until the view's text is the given one. */
	static void waitText(Activity activity, int id, String expected) {
		waitUntil(() -> expected.equals(text(activity, id)));
	}

	/** Taps the view with the id in the list's row at position, as the user would. */
	static void tapRow(ListView list, int position, int id) {
		// getView with no convertView builds a fresh row from the adapter. The listeners the
		// adapter attached then fire without the row ever being laid out in the list.
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(id).performClick();
	}

	static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so null here means no dialog is up.
		return d != null && d.isShowing() ? d : null;
	}

	static void loggedIn() {
		// After this token is stored, the tests expect taps that needed a login to go on to the
		// order screen instead of NoLoginActivity.
		SharePreferenceManager.getInstance().setValue("user_info_token", "token-1");
	}

	/** The next started activity is cls; returns its intent. */
	static Intent started(Class<?> cls) {
		Intent next = nextStarted();
		// If nothing was started, next is null and this line throws. An intent without a component
		// also fails here.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
