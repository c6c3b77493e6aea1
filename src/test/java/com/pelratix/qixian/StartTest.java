/*
 * Checks the main screen right after launch against the local server. The home tab must show and
 * fill with server data. Each tab button must show only its own tab's content. The owner tab
 * without a stored token must open login instead.
 */
package com.pelratix.qixian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.utils.SharePreferenceManager;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void startsOnTheHomeTabFilledFromTheServer() {
		MainFrameActivity activity = launch(MainFrameActivity.class, null);

		assertTrue(activity.findViewById(R.id.frag_home_title_tv_place).isShown());
		// The text appears only after the server reply is handled, hence the wait instead of an
		// immediate assert.
		waitUntil(() -> texts(activity.findViewById(R.id.frame_content)).contains("渠家大院"));
	}

	@Test
	public void eachTabButtonShowsItsTab() {
		// With any stored token, the test expects the owner tab to show its content rather than
		// start login.
		SharePreferenceManager.getInstance().setValue("user_info_token", "token");
		MainFrameActivity activity = launch(MainFrameActivity.class, null);
		// Each pair is a tab button and a view that only that tab shows.
		int[][] tabs = { { R.id.main_tab_navie, R.id.lv_online_fragment }, { R.id.main_tab_news, R.id.frag_news_xlist },
				{ R.id.main_tab_owner, R.id.frame_owner_re_order }, { R.id.main_tab_home, R.id.frag_home_title_tv_place } };
		for (int[] tab : tabs) {
			click(activity, tab[0]);
			for (int[] other : tabs) {
				// other == tab compares array references, so it is true only for the pair just
				// clicked.
				assertEquals(other == tab, shown(activity.findViewById(other[1])));
			}
		}
	}

	@Test
	public void ownerTabWithoutTokenOpensLogin() {
		MainFrameActivity activity = launch(MainFrameActivity.class, null);

		click(activity, R.id.main_tab_owner);

		assertEquals(NoLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(shown(activity.findViewById(R.id.frame_owner_re_order)));
	}

	private static boolean shown(View view) {
		// isShown is false when the view or any ancestor is not visible, which catches hidden
		// fragments; a missing view counts as not shown.
		return view != null && view.isShown();
	}
}
