/*
 * Base for Robolectric tests that talk to a local AppServer through Volley. Each test starts a
 * server and rewrites the app's host, and the code-image address derived from it, to point at that
 * server. It also records the URL of every finished request on the shared queue. Tests wait on
 * those URLs or on any condition with waitUntil, which alternates running the main looper with
 * real sleeps so replies posted from Volley's threads get handled. Static helpers launch
 * activities, click views, read the next started intent and collect visible texts.
 */
package com.pelratix.qixian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.qixian.server.AppServer;
import com.pelratix.qixian.ui.activity.ApplicationData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the replacement server for each test and points HttpMain at it; helpers wait for Volley's
 * real network threads while running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected AppServer server;
	/**
	 * Written by the listener and read by waitReply; iterating still needs the list's own lock, as
	 * synchronizedList requires.
	 */
	private final List<String> finished = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		server = AppServer.start(0);
		HttpMain.HOST = "127.0.0.1:" + server.port();
		// 随 HOST 算出的地址（MyGlobalManager 加载时 HOST 还是旧值）
		MyGlobalManager.GET_CODE_URL = "http://" + HttpMain.HOST + "/img/code.png";
	}

	@Before
	public void watchReplies() {
		// Records each finished request's URL so waitReply can match it by interface name.
		ApplicationData.m_Queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				finished.add(request.getUrl());
			}
		});
	}

	/** Waits until the app has handled the reply of the interface (HttpMain method name). */
	public void waitReply(String name) {
		// Matches by substring, so a name also matches any longer path that starts with it.
		waitUntil(() -> {
			synchronized (finished) {
				for (String url : finished)
					if (url.contains("/" + name)) return true;
			}
			return false;
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitUntil(BooleanSupplier condition) {
		// Uses a wall-clock deadline because the looper's clock is simulated and does not follow
		// real network time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Running the paused looper for 20 simulated ms executes the replies Volley has posted
			// and any delayed messages that are due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			// The condition is tested before the deadline, so a condition that holds on the last
			// pass still wins.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				// The real sleep gives the network threads time to finish a request.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// A null intent is allowed; only its target class is set here.
		if (intent == null) intent = new Intent();
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		// setup() takes the activity through create, start, resume and visible, so the returned
		// activity is laid out and shown.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The activity the app started last, or null. */
	public static Intent nextStarted() {
		// Takes the intent off the shadow application's queue, so a second call for the same start
		// returns null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static View click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		// Idling runs whatever the click posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	/** The texts of the shown TextViews under view, in layout order (not those laid out beside their parent). */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Returning here also skips every child of a hidden group.
		if (view.getVisibility() != View.VISIBLE) return;
		// A laid-out text view lying wholly left of its parent, or starting at or past its right
		// edge, is skipped. For example, in a 480 px wide parent a child with left 480 is dropped.
		// Views not yet laid out are kept.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& !(view.isLaidOut() && (view.getRight() <= 0 || view.getLeft() >= ((View) view.getParent()).getWidth()))) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}
}
