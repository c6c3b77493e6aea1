package com.pelratix.qixian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelratix.qixian.ui.activity.MainFrameActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the replacement server and the app from its launcher
 * activity, then taps the views named in -Dtap (comma separated view id names), following each
 * screen that a tap starts. After the start and after each tap it prints the shown texts and
 * writes target/screen-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity activity = launch(MainFrameActivity.class, null);
		show(activity, 0);
		String taps = System.getProperty("tap", "");
		int step = 0;
		for (String name : taps.split(",")) {
			if (name.trim().isEmpty()) continue;
			int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
			View view = activity.findViewById(id);
			if (view == null) {
				System.out.println("no view " + name + " on " + activity.getClass().getSimpleName());
				break;
			}
			view.performClick();
			Intent next = nextStarted();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(cls, next).setup().get();
			}
			show(activity, ++step);
		}
	}

	private static void show(Activity activity, int step) throws Exception {
		waitUntil(() -> true);
		for (int i = 0; i < 25; i++) waitUntil(() -> true);
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " (step " + step + ")");
		for (String text : texts(root)) System.out.println(text);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen-" + step + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("-> target/screen-" + step + ".png");
	}
}
