/*
 * Checks the city news screen. Its title is 今日 plus the city name passed in. Twelve articles load
 * as a page of 10, then 2. Tapping the last row starts the details screen with the oldest added
 * article's page.
 */
package com.pelratix.qixian.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ActivityDetailsActivity;
import com.pelratix.qixian.ui.activity.OldHistoryActivity;
import com.pelratix.qixian.ui.manager.MyGlobalManager;

import org.junit.Test;

/** 今日+城市: the "NEWS" articles, paged; a row opens its page. */
public class OldHistoryTest extends NewsTestCase {

	@Test
	public void pagesTheNewsAndOpensTheTappedArticle() {
		// The server's 3 articles plus these 9 make 12 rows.
		addNews(9);
		Activity activity = launch(OldHistoryActivity.class,
				new Intent().putExtra("com_title_name", "平遥"));
		assertEquals("今日平遥", ((TextView) activity.findViewById(R.id.pubtle_txt_name)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.old_hisory_xlist);
		waitUntil(() -> rows(list) == 10);

		footer(list).performClick();
		waitUntil(() -> rows(list) == 12);
		// Position 12, counting the header at 0, is the last data row. That row is n0, the added
		// article with the earliest date.
		list.performItemClick(null, 12, 0);
		Intent next = nextStarted();
		assertEquals(ActivityDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://" + HttpMain.HOST + "/html/n0", next.getStringExtra(MyGlobalManager.JUST_KEY_HTML));
	}
}
