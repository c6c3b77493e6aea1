/*
 * Opens the web details screen with a page URL in the JUST_KEY_HTML extra and checks both
 * outcomes. A reachable page is loaded into the WebView, the error panel stays hidden, and the
 * title the page reports becomes the screen title. An unreachable page shows the error panel with
 * the 404 text and leaves the WebView without any load.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ActivityDetailsActivity;
import com.pelratix.qixian.ui.manager.MyGlobalManager;

import java.net.ServerSocket;

import org.junit.Test;

/** 网页详情 (JUST_KEY_HTML): the page in the WebView with its title, or the error panel. */
public class ActivityDetailsTest extends DetailsTestCase {

	@Test
	public void loadsThePageAndShowsItsTitle() {
		String url = "http://" + HttpMain.HOST + "/html/a701";
		Activity a = launch(ActivityDetailsActivity.class, new Intent().putExtra(MyGlobalManager.JUST_KEY_HTML, url));
		WebView web = (WebView) a.findViewById(R.id.paly_wv_kongtong);
		waitUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
		assertEquals(View.GONE, a.findViewById(R.id.com_net_error_main).getVisibility());
		// Robolectric's WebView fetches nothing, so the title callback is fired by hand on the
		// chrome client the screen installed.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "半天游乔家大院");
		assertEquals("半天游乔家大院", text(a, R.id.pubtle_txt_name));
	}

	@Test
	public void anUnreachablePageShowsTheErrorPanel() throws Exception {
		// Binding port 0 takes a free port from the system, and closing it at once leaves a local
		// port with no listener, so the connection is refused quickly.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String url = "http://127.0.0.1:" + closed.getLocalPort() + "/html/a701";
		Activity a = launch(ActivityDetailsActivity.class, new Intent().putExtra(MyGlobalManager.JUST_KEY_HTML, url));
		waitUntil(() -> a.findViewById(R.id.com_net_error_main).getVisibility() == View.VISIBLE);
		assertEquals(a.getString(R.string.net_error_404), text(a, R.id.com_net_error_tv));
		// The URL never reaches the WebView, so the screen settles on the error before handing the
		// page over.
		assertEquals(null, shadowOf((WebView) a.findViewById(R.id.paly_wv_kongtong)).getLastLoadedUrl());
	}
}
