/*
 * Covers the scenic area details screen opened with a product_id. It checks the area info, the
 * ticket list and its booking dialog, reviews, the guide map, the picture pager and the phone
 * dialog. Ticket buying follows the same rule as the other details screens: NoLoginActivity
 * without a token, and the order screen with the ticket's own id and price once loggedIn has run.
 * The other tests cover a reload on return that must replace the list rather than add to it, an
 * unknown area whose links start nothing, and a record without a star score.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ImagePagerActivity;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.MyReviewsActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.SceneAreaDetailsActivity;
import com.pelratix.qixian.ui.map.GuideVisitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 景区详情 (product_id): info, tickets with the booking dialog, reviews, guide map, pictures, phone. */
public class SceneAreaDetailsTest extends DetailsTestCase {

	private static Intent area(String id) {
		return new Intent().putExtra("product_id", id);
	}

	@Test
	public void showsTheAreaAndLeadsToItsMapReviewsAndPictures() {
		// "101.0" still finds area 101; the extras sent on carry "101".
		Activity a = launch(SceneAreaDetailsActivity.class, area("101.0"));
		waitText(a, R.id.ticket, "门票  ( 2 )");
		waitText(a, R.id.pubtle_txt_name, "乔家大院");
		assertEquals("点评  ( 3 )", text(a, R.id.fdb_tv_remar_count));
		assertEquals("0354-5200101", text(a, R.id.scene_tv_phone));
		assertEquals(3, ((ListView) a.findViewById(R.id.food_bellow_listview)).getAdapter().getCount());

		click(a, R.id.map_xiangqing);
		Intent map = started(GuideVisitActivity.class);
		assertEquals("101", map.getStringExtra("spot_bundle_id"));
		assertEquals("37.4262", map.getStringExtra("spot_bundle_lant"));

		click(a, R.id.fdb_tv_remar_more);
		Intent reviews = started(MyReviewsActivity.class);
		assertEquals("2", reviews.getStringExtra("type"));
		assertEquals("101", reviews.getStringExtra("id"));

		click(a, R.id.scene_lin_phone);
		// The phone dialog is read through texts over its whole view tree, because the number is
		// not looked up by id.
		assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("0354-5200101"));
		shownDialog().dismiss();

		click(a, R.id.scene_area_image_more);
		Intent pager = started(ImagePagerActivity.class);
		// The picture URLs are built from HttpMain.HOST and the stored file names, in record
		// order.
		String host = "http://" + HttpMain.HOST + "/img/";
		assertArrayEquals(new String[] { host + "qiaojia_1.png", host + "qiaojia_2.png", host + "qiaojia_3.png" },
				pager.getStringArrayExtra("image_urls"));

		// 图片浏览：从 image_index 开始，翻页时 当前/总数
		pager.putExtra("image_index", 1);
		Activity p = launch(ImagePagerActivity.class, pager);
		assertEquals("2/3", text(p, R.id.indicator));
		((ViewPager) p.findViewById(R.id.pager)).setCurrentItem(2);
		assertEquals("3/3", text(p, R.id.indicator));
	}

	@Test
	public void aTicketOpensTheBookingDialogAndBuyingAsksForLoginFirst() {
		Activity a = launch(SceneAreaDetailsActivity.class, area("101"));
		waitText(a, R.id.ticket, "门票  ( 2 )");
		ListView tickets = (ListView) a.findViewById(R.id.category_bellow_tick_listview);

		tapRow(tickets, 0, R.id.tick_item_liner_details);
		// The dialog may appear before its content is set, so the wait also requires the name view
		// to be found.
		waitUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.pop_item_name) != null);
		Dialog booking = shownDialog();
		assertEquals("乔家大院成人票", text(booking, R.id.pop_item_name));
		assertEquals("￥115.00", text(booking, R.id.pop_item_tv_price));
		assertEquals("● 当天16:00前可订当天票\n● 每个手机号每天限订5张", text(booking, R.id.pop_item_tv_reserve));
		// A ticket has no network field, so that row is hidden.
		assertEquals(View.GONE, booking.findViewById(R.id.pop_item_tv_net).getVisibility());

		booking.findViewById(R.id.pop_item_buy).performClick();
		started(NoLoginActivity.class);
		// When a login is needed the dialog stays open, so the user can buy after logging in.
		assertTrue(booking.isShowing());

		loggedIn();
		booking.findViewById(R.id.pop_item_buy).performClick();
		Intent order = started(MerchantSubmitOdersActivity.class);
		// The order carries the ticket's id 401, not the area's 101. The price goes as "115" while
		// the dialog shows ￥115.00.
		assertEquals("401", order.getStringExtra("product_id"));
		assertEquals("115", order.getStringExtra("price"));
		// A successful buy closes the dialog.
		assertTrue(!booking.isShowing());

		// The row's own buy button skips the dialog and goes straight to the order, since a login
		// is already present.
		tapRow(tickets, 1, R.id.tick_item_btn_buy);
		assertEquals("乔家大院学生票", started(MerchantSubmitOdersActivity.class).getStringExtra("product_name"));
	}

	@Test
	public void comingBackReloadsWithoutListingTheTicketsTwice() {
		ActivityController<SceneAreaDetailsActivity> c = Robolectric.buildActivity(SceneAreaDetailsActivity.class,
				area("101").setClass(RuntimeEnvironment.getApplication(), SceneAreaDetailsActivity.class)).setup();
		waitText(c.get(), R.id.ticket, "门票  ( 2 )");
		// deepCopy leaves the first ticket record untouched; the copy with id 409 is a third
		// ticket.
		JsonObject ticket = server.records("product").get(0).deepCopy();
		ticket.addProperty("id", "409");
		server.records("product").add(ticket);
		// The adapter must count 3 after pause and resume, not 2 + 3 = 5, so the reload replaces
		// the old tickets instead of appending them.
		c.pause().resume();
		waitText(c.get(), R.id.ticket, "门票  ( 3 )");
		assertEquals(3, ((ListView) c.get().findViewById(R.id.category_bellow_tick_listview)).getAdapter().getCount());
	}

	@Test
	public void anUnknownAreaShowsNothingAndItsLinksStayQuiet() {
		Activity a = launch(SceneAreaDetailsActivity.class, area("999"));
		// Both replies are awaited so the empty name is checked after the screen has handled the
		// answers.
		waitReply("getScenicDetails");
		waitReply("getShopList");
		assertEquals("", text(a, R.id.name));
		click(a, R.id.map_xiangqing);
		click(a, R.id.scene_area_image_more);
		// With no area data, neither the map nor the picture link starts anything.
		assertNull(nextStarted());
	}

	@Test
	public void anAreaWithoutAStarScoreShowsNoStarsAndTheRest() {
		// Record index 2 is area 103. Removing its scoreStar and every review of shop 103 leaves
		// no source of stars, so the rating must be 0, while the pictures link still shows.
		server.records("scenic").get(2).remove("scoreStar");
		server.records("review").removeIf(r -> r.has("shopId") && "103".equals(r.get("shopId").getAsString()));
		Activity a = launch(SceneAreaDetailsActivity.class, area("103"));
		waitText(a, R.id.pubtle_txt_name, "昭馀古城");
		assertEquals(0f, ((RatingBar) a.findViewById(R.id.start)).getRating(), 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.scene_area_image_more).getVisibility());
	}
}
