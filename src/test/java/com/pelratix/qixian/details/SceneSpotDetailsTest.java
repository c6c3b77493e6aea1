/*
 * Covers the scenic spot screen opened with spot_bundle_id and spot_bundle_name: the intro text,
 * the title and the audio guide player. Without an mp3 the guide shows a duration estimated from
 * the intro's length. With one, ShadowMediaPlayer is told the stream lasts 65000 ms, so the end
 * time reads 01:05 and the start time advances during play. The remaining tests leave the screen
 * before the details arrive or while the mp3 plays, and require that nothing fails and that the
 * screen's threads end.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.SceneSpotDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 景点详情 (spot_bundle_id, spot_bundle_name): banner, intro and the audio guide. */
public class SceneSpotDetailsTest extends DetailsTestCase {

	private static Intent spot(String id, String name) {
		// The intent names its component because buildActivity is given this intent as it is.
		return new Intent(RuntimeEnvironment.getApplication(), SceneSpotDetailsActivity.class)
				.putExtra("spot_bundle_id", id).putExtra("spot_bundle_name", name);
	}

	@Test
	public void withoutAnMp3TheGuideReadsTheIntroAloud() {
		// Record index 1 is spot 302, whose introduction is the text the screen must show.
		String intro = server.records("spot").get(1).get("introduction").getAsString();
		Activity a = launch(SceneSpotDetailsActivity.class, spot("302.0", "百寿图照壁"));
		waitText(a, R.id.act_scene_spot_content, intro);
		assertEquals("百寿图照壁", text(a, R.id.pubtle_txt_name));
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_scene_spot_view_player).getVisibility());

		click(a, R.id.view_music_img_player);
		// 按每字约 0.249 秒估计时长
		int ms = (int) (intro.length() * 0.249f * 1000);
		assertEquals(String.format("%02d:%02d", ms / 1000 / 60, ms / 1000 % 60), text(a, R.id.view_music_tv_end));
		// The test waits until the pause control is hidden again.
		waitUntil(() -> a.findViewById(R.id.view_music_img_pause).getVisibility() == View.GONE);
	}

	@Test
	public void anMp3GuideIsStreamedWithItsTime() {
		mp3();
		ActivityController<SceneSpotDetailsActivity> c = Robolectric.buildActivity(SceneSpotDetailsActivity.class,
				spot("301", "在中堂")).setup();
		Activity a = c.get();
		// 65000 ms from the registered media info gives 1 minute 5 seconds, so the end time reads
		// 01:05.
		waitText(a, R.id.view_music_tv_end, "01:05");
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_scene_spot_view_player).getVisibility());

		click(a, R.id.view_music_img_player);
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_music_img_pause).getVisibility());
		// The start time reaching 00:01 shows the progress display is being updated while the mp3
		// plays.
		waitText(a, R.id.view_music_tv_start, "00:01");
		c.destroy();
	}

	@Test
	public void anUnknownSpotShowsNoPlayer() {
		Activity a = launch(SceneSpotDetailsActivity.class, spot("999", "无"));
		waitReply("getSpotDetails");
		assertEquals(View.GONE, a.findViewById(R.id.activity_scene_spot_view_player).getVisibility());
		assertEquals("", text(a, R.id.act_scene_spot_content));
	}

	/** The first spot (在中堂) gets an mp3 guide of 65 s. */
	private void mp3() {
		JsonArray audio = new JsonArray();
		audio.add("http://HOST/audio/301.mp3");
		// Record index 0 is spot 301, which gets an audioUrl array with one entry.
		server.records("spot").get(0).add("audioUrl", audio);
		// The media info is registered under the full URL built from HttpMain.HOST, with 65000 ms
		// duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + HttpMain.HOST + "/audio/301.mp3"),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
	}

	/** Whether a thread of the screen (the progress poller) is still running. */
	private static boolean polling() {
		// Looks through every live thread's stack for a frame of a nested or anonymous class of
		// the activity (names after a $). Any such frame counts as the poller still running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith(SceneSpotDetailsActivity.class.getName() + "$")) return true;
		return false;
	}

	@Test
	public void leavingBeforeTheMp3DetailsArriveIsQuiet() {
		mp3();
		// The screen is destroyed right after create, and the details reply then arrives at a
		// destroyed screen. The test passes as long as nothing throws.
		Robolectric.buildActivity(SceneSpotDetailsActivity.class, spot("301", "在中堂")).create().destroy();
		waitReply("getSpotDetails");
	}

	@Test
	public void leavingWhileTheMp3PlaysIsQuiet() throws Exception {
		mp3();
		ActivityController<SceneSpotDetailsActivity> c = Robolectric.buildActivity(SceneSpotDetailsActivity.class,
				spot("301", "在中堂")).setup();
		waitText(c.get(), R.id.view_music_tv_end, "01:05");
		click(c.get(), R.id.view_music_img_player);
		waitText(c.get(), R.id.view_music_tv_start, "00:01");
		// 进度刷新还在排队时离开
		Thread.sleep(150);
		c.pause().stop().destroy();
		// After destroy, every thread of the screen must end; a poller that kept running would
		// hang this wait.
		waitUntil(() -> !polling());
	}
}
