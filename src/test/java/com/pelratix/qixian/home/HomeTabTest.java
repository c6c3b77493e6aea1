/*
 * Drives MainFrameActivity's home tab: each entry is clicked and the next started activity
 * checked, the hot grid and the banner are tapped for their detail screens, and the city title is
 * changed through a CityListActivity result. That round trip is done by hand: the city screen's
 * result intent is fed back to the main activity between pause and resume.
 */
package com.pelratix.qixian.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.*;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The home tab: its entries, the banner and hot list, and the city choice. */
public class HomeTabTest extends HomeTestCase {

	@Test
	public void entriesOpenTheirScreens() {
		Activity main = launch(MainFrameActivity.class, null);
		// ids and screens are parallel arrays, so entry i must start screens[i], checked in click
		// order.
		int[] ids = { R.id.home_center_scenery, R.id.home_center_strategy, R.id.home_center_hotel,
				R.id.home_center_shop, R.id.home_center_foot, R.id.home_center_about, R.id.home_message };
		Class<?>[] screens = { HomeSceneAreaListActivity.class, HomeStrategyActivity.class, HomeHotelListyActivity.class,
				HomeShopListActivity.class, HomeFoodListActivity.class, HomeAboutActivity.class, HistoryInfoActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		// 走进、玩在、今日 带城市名
		click(main, R.id.home_center_go);
		assertEquals("祁县", started(HomeGotoAreaActivity.class).getStringExtra("com_title_name"));
		click(main, R.id.home_center_play);
		assertEquals("祁县", started(HomePlayeListActivity.class).getStringExtra("com_title_name"));
		click(main, R.id.home_old_ll);
		assertEquals("祁县", started(OldHistoryActivity.class).getStringExtra("com_title_name"));
		// 购物车：没有 token 先登录
		click(main, R.id.home_shop);
		started(NoLoginActivity.class);
		// Once a token is saved, the same cart click opens ShopBusActivity instead of the login
		// screen.
		SharePreferenceManager.getInstance().setValue("user_info_token", "t");
		click(main, R.id.home_shop);
		started(ShopBusActivity.class);
	}

	@Test
	public void bannerAndHotListOpenWhatTheirItemsPointTo() {
		Activity main = launch(MainFrameActivity.class, null);
		GridView hot = (GridView) main.findViewById(R.id.home_hot_gridview);
		waitUntil(() -> hot.getCount() == 4);
		hot.performItemClick(null, 1, 0);
		// The hot item at position 1 opens the hotel detail screen with partyId 202.
		assertEquals("202", started(HotelDetailsActivity.class).getStringExtra("partyId"));

		GuoBannerScrollerView banner = (GuoBannerScrollerView) main.findViewById(R.id.viewflow);
		// Three dots mean the three banner items have arrived, so index 2 exists for the click
		// below.
		waitUntil(() -> ((android.view.ViewGroup) main.findViewById(R.id.guocao_llpoint)).getChildCount() == 3);
		// 第三张广告被点（ViewPagerAdapter 点击图片时这样回调）
		banner.onClickItem(2);
		assertEquals("http://" + HttpMain.HOST + "/html/a703",
				started(ActivityDetailsActivity.class).getStringExtra(MyGlobalManager.JUST_KEY_HTML));
	}

	@Test
	public void chosenCityComesBackToTheHomeTitle() {
		// Clears the history and saves only 平遥县 with its coordinates, so the history grid's first
		// cell is this city.
		ApplicationData.m_AreaDb.delelteHistoryCity();
		HotCityBean pingyao = new HotCityBean();
		pingyao.setName("平遥县");
		pingyao.setLon("112.174059");
		pingyao.setLat("37.195474");
		ApplicationData.m_AreaDb.onSaveHistory(pingyao);

		ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
		MainFrameActivity main = controller.get();
		TextView place = (TextView) main.findViewById(R.id.frag_home_title_tv_place);
		assertEquals("祁县", place.getText().toString());
		place.performClick();
		// Clicking the title starts CityListActivity for a result with request code 11.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(11, request.requestCode);
		assertEquals(CityListActivity.class.getName(), request.intent.getComponent().getClassName());

		// The requested intent is launched as its own activity, because the started intent alone
		// opens no screen here.
		Activity cities = launch(CityListActivity.class, request.intent);
		((GridView) cities.findViewById(R.id.history_city_gridview)).performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		Intent result = shadowOf(cities).getResultIntent();
		// Pausing, delivering the result and resuming follows the order of a real return; the
		// title must read 平遥县 once the screen has resumed.
		controller.pause();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
		controller.resume();
		assertEquals("平遥县", place.getText().toString());
	}
}
