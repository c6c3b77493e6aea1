/*
 * Checks the discovery tab of the main screen. Its list loads news articles from the server. A
 * tapped row starts the details screen with page and picture URLs built from HttpMain.HOST. The
 * footer loads further pages, and leaving and reshowing the tab reloads from the first page
 * without duplicating rows.
 */
package com.pelratix.qixian.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ActivityDetailsActivity;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.manager.MyGlobalManager;

import org.junit.Test;

/** The 发现 tab: the "NEWS" list from the server, paged, refreshed; a row opens its page. */
public class NewsTabTest extends NewsTestCase {

	/**
	 * The news list lives in the main activity's view tree, so the main activity is returned, not
	 * a separate screen.
	 */
	private Activity openTab() {
		Activity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_news);
		return main;
	}

	@Test
	public void listsNewsAndOpensTheTappedPage() {
		Activity main = openTab();
		ListView list = (ListView) main.findViewById(R.id.frag_news_xlist);
		waitUntil(() -> rows(list) == 3);
		waitUntil(() -> texts(list).contains("东南西北四条大街，撑起了古城的格局。"));

		// List positions include the one header row, so position 2 is the second data row.
		list.performItemClick(null, 2, 0);
		Intent next = nextStarted();
		assertEquals(ActivityDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://" + HttpMain.HOST + "/html/a712", next.getStringExtra(MyGlobalManager.JUST_KEY_HTML));
		assertEquals("http://" + HttpMain.HOST + "/img/article_712.png", next.getStringExtra(MyGlobalManager.JUST_KEY_PICTURE));
	}

	@Test
	public void loadsMorePagesAndShownAgainStartsOver() {
		// The server holds 3 articles plus these 12, making 15: a first page of 10 and a second
		// page of 5.
		addNews(12);
		Activity main = openTab();
		ListView list = (ListView) main.findViewById(R.id.frag_news_xlist);
		waitUntil(() -> rows(list) == 10);
		// More pages remain, so the footer is visible.
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		footer(list).performClick();
		waitUntil(() -> rows(list) == 15);
		// 最后一页：底部隐藏
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		// 再次显示本页：从第一页重新加载，不重复
		click(main, R.id.main_tab_home);
		// Showing the tab again must restart paging at page one. Otherwise the next load would
		// append past 15 rows.
		click(main, R.id.main_tab_news);
		waitUntil(() -> rows(list) == 10);
		footer(list).performClick();
		waitUntil(() -> rows(list) == 15);
	}
}
