/*
 * Checks the message list. Messages added to the server's "message" records show ten per page, and
 * the footer loads the rest. Back only finishes on a plain launch, but also starts the main screen
 * when the list was opened by the push action. An empty server list leaves no rows and hides the
 * footer.
 */
package com.pelratix.qixian.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.HistoryInfoActivity;
import com.pelratix.qixian.ui.activity.MainFrameActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 我的消息: the pushed messages, paged; opened by the push action too. */
public class HistoryInfoTest extends NewsTestCase {

	@Test
	public void pagesTheMessagesAndBackCloses() {
		// Eight messages are added to those the server already holds. The push test sees 3 without
		// additions, so 8 + 3 = 11 rows: a page of 10, then 1 more.
		for (int i = 0; i < 8; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("id", "8" + i);
			m.addProperty("title", "通知" + i);
			m.addProperty("time", "2015-01-0" + (i + 1));
			server.records("message").add(m);
		}
		Activity activity = launch(HistoryInfoActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.hisory_xlist);
		waitUntil(() -> rows(list) == 10);
		assertTrue(texts(activity.getWindow().getDecorView()).contains("我的消息"));
		// This is a message the server held before the eight were added, and it must appear on the
		// first page.
		assertTrue(texts(list).contains("五一假期游览提示"));

		// Clicking the footer requests the next page.
		footer(list).performClick();
		waitUntil(() -> rows(list) == 11);

		click(activity, R.id.pubtle_img_back);
		assertTrue(activity.isFinishing());
		// On a plain launch, back starts no other screen.
		assertNull(nextStarted());
	}

	@Test
	public void thePushActionOpensTheMessagesAndBackOpensTheApp() {
		Intent push = new Intent("com.pelratix.qixian.push.CLEAR_NOTI_ACTION");
		// The manifest must resolve the push action to HistoryInfoActivity.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(push, 0);
		assertEquals(HistoryInfoActivity.class.getName(), found.get(0).activityInfo.name);

		Activity activity = launch(HistoryInfoActivity.class, push);
		waitUntil(() -> rows((ListView) activity.findViewById(R.id.hisory_xlist)) == 3);
		click(activity, R.id.pubtle_img_back);
		// On a push launch, back also opens the main screen before finishing.
		assertEquals(MainFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anEmptyListShowsNoRowsAndNoFooter() {
		server.records("message").clear();
		Activity activity = launch(HistoryInfoActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.hisory_xlist);
		// An empty reply adds no rows, so a row count cannot tell loading from loaded. answered()
		// checks the header's refresh label instead.
		waitUntil(() -> answered(list));
		assertEquals(0, rows(list));
		// With nothing to page, the footer content is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
	}
}
