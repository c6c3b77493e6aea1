/*
 * Launches each home list screen, waits on the list's row count while the server reply arrives,
 * then sorts, pages or taps a row and checks which detail screen was started and with which id
 * extra. Row names are read through name(), which handles both bean types the lists hold. Server
 * records are edited before a launch to produce the paging, empty and star-less cases.
 */
package com.pelratix.qixian.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.bean.FoodBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.*;
import com.pelratix.qixian.ui.manager.MyGlobalManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The home list screens: rows from the server, sorts, paging, a row opening its detail screen. */
public class HomeListsTest extends HomeTestCase {

	/**
	 * Returns a row's name whether the list holds FoodBean or ComBaseBean items; any other item
	 * type throws ClassCastException.
	 */
	private static String name(ListView list, int position) {
		Object item = list.getItemAtPosition(position);
		return item instanceof FoodBean ? ((FoodBean) item).getName() : ((ComBaseBean) item).getName();
	}

	/**
	 * Its visibility tells whether the list still offers another page.
	 */
	private static View footer(ListView list) {
		return list.findViewById(R.id.xlistview_footer_content);
	}

	@Test
	public void scenicAreasPageSortAndOpen() {
		// Adds ten copies of the third scenic record with ids 190 to 199 and price 200, so the
		// first page fills with 10 rows and loading more brings the total to 13, that is the three
		// original records plus the ten copies.
		for (int i = 0; i < 10; i++) {
			JsonObject x = server.records("scenic").get(2).deepCopy();
			x.addProperty("id", "19" + i);
			x.addProperty("price", "200");
			server.records("scenic").add(x);
		}
		Activity screen = launch(HomeSceneAreaListActivity.class, null);
		ListView list = list(screen, R.id.activity_home_xlistview);
		waitUntil(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		((View) footer(list).getParent()).performClick();
		waitUntil(() -> rows(list) == 13);
		assertEquals(View.GONE, footer(list).getVisibility());

		// Sorting by price reloads from the first page, so the count drops back to 10 and the wait
		// also needs 渠家大院 at position 1.
		click(screen, R.id.activity_home_txt_price);
		waitUntil(() -> rows(list) == 10 && "渠家大院".equals(name(list, 1)));
		list.performItemClick(null, 1, 0);
		assertEquals("102", started(SceneAreaDetailsActivity.class).getStringExtra("product_id"));
	}

	@Test
	public void scenicAreasOfAStrategyMonthCell() {
		// BaseActivity.intentActivityFromType 以 spot_bundle_name 带月份：十月有乔家大院、渠家大院
		Intent intent = new Intent();
		intent.putExtra("spot_bundle_name", "10");
		ListView list = list(launch(HomeSceneAreaListActivity.class, intent), R.id.activity_home_xlistview);
		// Waiting on answered() rather than on a row count lets a wrong count fail the assertion
		// below instead of timing out.
		waitUntil(() -> answered(list));
		assertEquals(2, rows(list));
	}

	@Test
	public void anEmptyListShowsNoRowsAndNoFooter() {
		// With no scenic records the reply has no rows, and the footer must stay hidden because
		// there is nothing more to load.
		server.records("scenic").clear();
		ListView list = list(launch(HomeSceneAreaListActivity.class, null), R.id.activity_home_xlistview);
		waitUntil(() -> answered(list));
		assertEquals(0, rows(list));
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void foodSortsByPriceAndOpens() {
		Activity screen = launch(HomeFoodListActivity.class, null);
		ListView list = list(screen, R.id.activity_home_xlistview);
		waitUntil(() -> rows(list) == 5);
		click(screen, R.id.activity_home_txt_price);
		// The wait is on the name at position 1, not on the count, because the count is 5 both
		// before and after sorting.
		waitUntil(() -> "碗托".equals(name(list, 1)));
		assertEquals(5, rows(list));
		list.performItemClick(null, 1, 0);
		assertEquals("423", started(FoodDetailsActivity.class).getStringExtra("product_id"));
	}

	@Test
	public void foodAndGoodsRepliesWithoutItemsLeaveTheListsEmpty() {
		server.answer("/getLCFDList", 1);
		launch(HomeFoodListActivity.class, null);
		waitReply("getLCFDList");
		Activity goods = launch(HomeShopListActivity.class, null);
		// The goods screen's loading dialog is the latest one here, so its closing marks that the
		// reply was handled before the rows are counted.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(list(goods, R.id.activity_home_xlistview)));
	}

	@Test
	public void hotelsSortByPriceAndOpen() {
		Activity screen = launch(HomeHotelListyActivity.class, null);
		ListView list = list(screen, R.id.activity_home_xlistview);
		waitUntil(() -> rows(list) == 3);
		click(screen, R.id.activity_home_txt_price);
		waitUntil(() -> "祁县商务宾馆".equals(name(list, 1)));
		list.performItemClick(null, 1, 0);
		assertEquals("203", started(HotelDetailsActivity.class).getStringExtra("partyId"));
	}

	@Test
	public void hotelsWithoutAStarScoreShowNoStars() {
		// Every seller loses its scoreStar and all reviews go, so the rating must fall back to 0
		// instead of failing.
		server.records("seller").forEach(x -> x.remove("scoreStar"));
		server.records("review").clear();
		ListView list = list(launch(HomeHotelListyActivity.class, null), R.id.activity_home_xlistview);
		// findViewById returns the first matching view, so this waits until at least one row has
		// been bound.
		waitUntil(() -> list.findViewById(R.id.list_item_order_rating) != null);
		assertEquals(0f, ((RatingBar) list.findViewById(R.id.list_item_order_rating)).getRating(), 0);
	}

	@Test
	public void playArticlesOpenTheirPage() {
		Intent intent = new Intent();
		intent.putExtra("com_title_name", "祁县");
		Activity screen = launch(HomePlayeListActivity.class, intent);
		// The title is 玩在 followed by the com_title_name extra.
		assertEquals("玩在祁县", ((TextView) screen.findViewById(R.id.pubtle_txt_name)).getText().toString());
		ListView list = list(screen, R.id.home_play_xlist);
		waitUntil(() -> rows(list) == 3);
		list.performItemClick(null, 1, 0);
		Intent next = started(ActivityDetailsActivity.class);
		// Both the page and the picture extras are full http URLs on HttpMain.HOST.
		assertEquals("http://" + HttpMain.HOST + "/html/a701", next.getStringExtra(MyGlobalManager.JUST_KEY_HTML));
		assertEquals("http://" + HttpMain.HOST + "/img/article_701.png", next.getStringExtra(MyGlobalManager.JUST_KEY_PICTURE));
	}

	@Test
	public void goodsOpenTheirDetailAndTheCartAsksForALogin() {
		Activity screen = launch(HomeShopListActivity.class, null);
		ListView list = list(screen, R.id.activity_home_xlistview);
		waitUntil(() -> rows(list) == 4);
		list.performItemClick(null, 2, 0);
		// The expected id is read from the tapped row itself, so the test does not depend on the
		// order of the goods list.
		assertEquals(((FoodBean) list.getItemAtPosition(2)).getId(),
				started(SpecialtyDetailsActivity.class).getStringExtra("product_id"));
		// No user_info_token is set in this test, so the cart icon leads to NoLoginActivity.
		click(screen, R.id.pubtle_img_shop);
		started(NoLoginActivity.class);
	}

	@Test
	public void travelAgenciesOpenTheirDetail() {
		ListView list = list(launch(TravelListActivity.class, null), R.id.travel_agecy_xlist);
		waitUntil(() -> rows(list) == 2);
		// rows() is 2, yet the second agency sits at position 2, so the list has header views
		// ahead of its rows.
		assertEquals("晋商文化旅行社", name(list, 2));
		list.performItemClick(null, 2, 0);
		assertEquals("209", started(TravelDetailsActivity.class).getStringExtra("product_id"));
	}
}
