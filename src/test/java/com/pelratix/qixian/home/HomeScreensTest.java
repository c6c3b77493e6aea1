/*
 * Covers the strategy screen's agency and month grids and its banner, the go-to-area screen's
 * column list and web view, and the about screen's code image and share sheet. The banner tests
 * check the page dots after new data, and that the timer threads of a paused screen's banner stay
 * nearly idle, measured by summing per-thread CPU time through ThreadMXBean. The column test waits
 * on the web view's last loaded URL and checks that a column whose page cannot be opened shows the
 * error panel instead.
 */
package com.pelratix.qixian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.*;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.CheckUrlLegal;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 旅游攻略, 走进, 关于. */
public class HomeScreensTest extends HomeTestCase {

	@Test
	public void strategyCellsAndMoreOpenTheirScreens() {
		Activity screen = launch(HomeStrategyActivity.class, null);
		GridView agencies = (GridView) screen.findViewById(R.id.strate_center_gridview);
		GridView months = (GridView) screen.findViewById(R.id.strate_below_gridview);
		// The test waits for both grids to fill before any tap, so each click hits a bound item.
		waitUntil(() -> agencies.getCount() == 4 && months.getCount() == 3);
		agencies.performItemClick(null, 0, 0);
		assertEquals("208", started(TravelDetailsActivity.class).getStringExtra("product_id"));
		months.performItemClick(null, 0, 0);
		// A month cell passes its month as the spot_bundle_name extra, here 3 for the first cell.
		assertEquals("3", started(HomeSceneAreaListActivity.class).getStringExtra("spot_bundle_name"));
		click(screen, R.id.strate_center_more);
		started(TravelListActivity.class);
	}

	@Test
	public void aMonthWithoutAResourceTypeStillShows() {
		for (JsonObject module : server.records("appModule"))
			if ("600006".equals(module.get("code").getAsString())) module.addProperty("resourceType", "");
		Activity screen = launch(HomeStrategyActivity.class, null);
		GridView months = (GridView) screen.findViewById(R.id.strate_below_gridview);
		waitUntil(() -> months.getCount() == 3);
		assertTrue(texts(months).contains("三月踏青"));
	}

	@Test
	public void theBannerMarksItsPageAfterAShorterList() {
		Activity screen = launch(HomeStrategyActivity.class, null);
		GuoBannerScrollerView banner = (GuoBannerScrollerView) screen.findViewById(R.id.public_banner_item);
		LinearLayout dots = (LinearLayout) banner.findViewById(R.id.guocao_llpoint);
		waitUntil(() -> dots.getChildCount() == 3);
		// Replaces the three banner images with one, so the dot row is rebuilt for the shorter
		// list and its first dot must be drawn as selected.
		banner.setDatas(Collections.singletonList("http://HOST/img/banner_901.png"));
		assertEquals(R.drawable.slide_adv_selected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aPausedBannerWaitsWithoutSpinning() throws InterruptedException {
		// Builds the activity directly and pauses it at once, so its banner timer keeps running
		// while the screen is paused.
		Robolectric.buildActivity(HomeStrategyActivity.class).setup().pause();
		Thread.sleep(5200); // past the timer's first 5 s wait
		long before = bannerCpu();
		Thread.sleep(500);
		// Less than 100 ms of CPU time in 500 ms of wall time; a timer that loops without sleeping
		// would use close to the whole interval.
		assertTrue(bannerCpu() - before < 100_000_000L);
	}

	/** CPU time (ns) of the threads running a banner's timer. */
	private static long bannerCpu() {
		ThreadMXBean threads = ManagementFactory.getThreadMXBean();
		long sum = 0;
		for (ThreadInfo info : threads.dumpAllThreads(false, false))
			for (StackTraceElement e : info.getStackTrace())
				if (e.getClassName().startsWith(GuoBannerScrollerView.class.getName())) {
					sum += threads.getThreadCpuTime(info.getThreadId());
					break;
				}
		return sum;
	}

	private static String loaded(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.goarea_act_webview)).getLastLoadedUrl();
	}

	@Test
	public void goToShowsEachColumnsPageOrTheErrorPanel() {
		// Adds a fourth column copied from the third, whose htmlUrl points at a page that cannot
		// be opened; it is the column tapped at position 3.
		JsonObject gone = server.records("column").get(2).deepCopy();
		gone.addProperty("htmlUrl", "http://HOST/img/none.png");
		server.records("column").add(gone);
		// HttpClient 第一次建立较慢（SSL 初始化），先在这里建好，下面的等待只等请求
		CheckUrlLegal.getInstence().validStatusCode("http://" + HttpMain.HOST + "/html/c801");
		Intent intent = new Intent();
		intent.putExtra("com_title_name", "祁县");
		Activity screen = launch(HomeGotoAreaActivity.class, intent);
		assertEquals("走进祁县", ((TextView) screen.findViewById(R.id.pubtle_txt_name)).getText().toString());
		ListView columns = list(screen, R.id.goarea_act_listview);
		String page = "http://" + HttpMain.HOST + "/html/";
		// The first column's page, c801, loads by itself when the screen opens.
		waitUntil(() -> (page + "c801").equals(loaded(screen)));
		assertEquals(4, columns.getCount());

		columns.performItemClick(null, 1, 0);
		waitUntil(() -> (page + "c802").equals(loaded(screen)));
		// 打不开的网页（404）：显示错误提示，不加载
		View error = screen.findViewById(R.id.com_net_error_main);
		columns.performItemClick(null, 3, 0);
		waitUntil(() -> error.getVisibility() == View.VISIBLE);
		// The failed column must not replace the web view's page, so the last loaded URL is still
		// c802.
		assertEquals(page + "c802", loaded(screen));
		columns.performItemClick(null, 0, 0);
		// Choosing a working column again must hide the error panel and load c801.
		waitUntil(() -> error.getVisibility() == View.GONE && (page + "c801").equals(loaded(screen)));
	}

	@Test
	public void aboutShowsTheCodeAndTheShareSheet() {
		Activity screen = launch(HomeAboutActivity.class, null);
		assertTrue(((NetworkImageView) screen.findViewById(R.id.owner_about_code)).getImageURL().endsWith("/img/code.png"));
		View share = screen.findViewById(R.id.pubtle_img_sendnote);
		waitUntil(() -> share.getVisibility() == View.VISIBLE);
		share.performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		assertTrue(((GridView) sheet.findViewById(R.id.dialog_share_gridview)).getCount() > 0);
	}
}
