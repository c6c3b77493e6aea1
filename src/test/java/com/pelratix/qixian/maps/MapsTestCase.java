/*
 * Base class for the map tests. Before each test it creates the location service in Robolectric
 * and drains the main looper, so the service's startup work has already run when a test launches a
 * screen. Its static helpers read a MapView's on-screen markers, a TextView's text, whether the
 * latest dialog is showing, and which activity was started next.
 */
package com.pelratix.qixian.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.pelratix.qixian.AppTestCase;
import com.pelratix.qixian.ui.service.GuoServiceLocation;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the [maps] tests: the location service runs, as MainFrameActivity starts it. */
abstract class MapsTestCase extends AppTestCase {

	/**
	 * Only create() is called on the service. The main looper is then idled so that work the
	 * service posted during creation runs before any activity is launched.
	 */
	@Before
	public void startLocation() {
		Robolectric.buildService(GuoServiceLocation.class).create();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AMap map(Activity activity, int id) {
		return ((MapView) activity.findViewById(id)).getMap();
	}

	static List<Marker> markers(Activity activity, int id) {
		return map(activity, id).getMapScreenMarkers();
	}

	/** The marker with the title, or null. */
	static Marker marker(Activity activity, int id, String title) {
		// This is a linear scan over the screen markers. With duplicate titles, the first match in
		// list order is returned.
		for (Marker m : markers(activity, id))
			if (title.equals(m.getTitle())) return m;
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean busy() {
		// This is true only while the most recently created dialog is showing. A dialog that was
		// dismissed counts as not busy.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** The next started activity is cls; returns its intent. */
	static Intent started(Class<?> cls) {
		// nextStarted() returns null when nothing was started (HistoryInfoTest asserts exactly
		// that). In that case getComponent() throws instead of reaching the class-name assertion.
		Intent next = nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
