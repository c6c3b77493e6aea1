/*
 * Walks the app screen by screen as a system property directs. start launches the main activity
 * and then handles each comma-separated step. Each step resolves an id name on the current
 * activity and types into it, taps a list row or clicks it, then lets pending work settle. The
 * walk then switches to the activity that step started, or pops back to the previous one when the
 * current one finishes. show settles again, prints the visible texts and writes a PNG of the
 * window for each step. A step whose view is missing ends the walk.
 */
package com.pelratix.qixian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.MainFrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the replacement server and the app from its launcher
 * activity, then taps the views named in -Dtap (comma separated view id names), following each
 * screen that a tap starts and going back to the one before when a screen closes. "id=text" types
 * text into a field, "id:N" taps row N of a list. Services that the app starts are run. After the
 * start and after each tap it prints the shown texts and writes target/screen-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity activity = launch(MainFrameActivity.class, null);
		Deque<Activity> back = new ArrayDeque<Activity>();
		show(activity, 0);
		// Empty by default, so only the start screen is shown.
		String taps = System.getProperty("tap", "");
		int step = 0;
		for (String name : taps.split(",")) {
			if (name.trim().isEmpty()) continue;
			// Splits on the first '=' only, so typed text may contain '=': "name=a=b" types "a=b".
			String[] typed = name.trim().split("=", 2);
			// A ':' separates a row number from the id name: "list:2" gives the name "list" and
			// row 2.
			String[] row = typed[0].split(":");
			int id = activity.getResources().getIdentifier(row[0], "id", activity.getPackageName());
			View view = activity.findViewById(id);
			if (view == null) {
				System.out.println("no view " + name + " on " + activity.getClass().getSimpleName());
				break;
			}
			// Typing sets the text directly, without a click.
			if (typed.length > 1) {
				((TextView) view).setText(typed[1]);
			} else if (row.length > 1) {
				AdapterView<?> list = (AdapterView<?>) view;
				int pos = Integer.parseInt(row[1]);
				// performItemClick needs a row view, so one is made from the adapter; this also
				// works for rows that are not on screen.
				list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
			} else {
				view.performClick();
			}
			settle(); // a screen may start or close only when its reply comes
			Intent next = nextStarted();
			// getComponent is null for an implicit intent, and such an intent is not followed.
			if (next != null && next.getComponent() != null) {
				// The new activity is built from the started intent, so its extras arrive as the
				// app sent them. The current activity is pushed so the walk can return to it.
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				back.push(activity);
				activity = Robolectric.buildActivity(cls, next).setup().get();
			} else if (activity.isFinishing() && !back.isEmpty()) {
				activity = back.pop();
			}
			show(activity, ++step);
		}
	}

	/** Lets replies arrive and runs the services that the app started, as the system would. */
	private static void settle() throws Exception {
		// Drains every started service, including any started by a service run in this loop; each
		// one is created and given one start command.
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(cls, service).create().startCommand(0, 1);
		}
		// Each waitUntil(() -> true) idles the looper 20 simulated ms and returns before sleeping.
		// Together they advance the clock 500 ms, which runs delayed posts without real waiting.
		for (int i = 0; i < 25; i++) waitUntil(() -> true);
		// Then waits, for up to 10 s, until no request on the shared queue is unfinished.
		waitUntil(() -> {
			int[] inFlight = { 0 };
			// the filter counts the requests still in flight and cancels none
			ApplicationData.m_Queue.cancelAll(request -> inFlight[0]++ < 0);
			return inFlight[0] == 0;
		});
	}

	private static void show(Activity activity, int step) throws Exception {
		settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " (step " + step + ")");
		for (String text : texts(root)) System.out.println(text);
		// A window that is not laid out has size 0, which createBitmap rejects, so each side is at
		// least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// mkdirs returns false when the directory already exists, and that result is ignored.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen-" + step + ".png")) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-> target/screen-" + step + ".png");
	}
}
