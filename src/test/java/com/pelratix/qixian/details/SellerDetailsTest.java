/*
 * Covers the three seller screens: hotel (partyId), entertainment and restaurant (product_id). All
 * of them show a seller with products in lv_hotel_advance, and a tap on a row opens the booking
 * dialog. The hotel also shows services and room attributes. The entertainment screen hides
 * services and the room rows. The restaurant leads through ComVisitActivity to navigation. The
 * other tests cover unknown sellers, missing star scores, products deleted before booking and a
 * launch without extras.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.GuideRestaurantDetailsAcitivity;
import com.pelratix.qixian.ui.activity.HotelDetailsActivity;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.MyReviewsActivity;
import com.pelratix.qixian.ui.activity.PlayDetailsActivity;
import com.pelratix.qixian.ui.map.ComVisitActivity;
import com.pelratix.qixian.ui.map.NaviGpsActivity;
import com.pelratix.utils.LocationTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 酒店 (partyId), 娱乐 (product_id), 餐饮 (product_id): seller, services, products with the booking dialog, reviews, map. */
public class SellerDetailsTest extends DetailsTestCase {

	/** Taps the first product row and returns the booking dialog it opens. */
	private static Dialog bookFirst(Activity a) {
		// The left part of the row opens the booking dialog; the wait also covers its content
		// being set.
		tapRow((ListView) a.findViewById(R.id.lv_hotel_advance), 0, R.id.hotel_advance_left);
		waitUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.pop_item_name) != null);
		return shownDialog();
	}

	@Test
	public void aHotelShowsItsServicesAndBooksARoomWithItsAttributes() {
		// "202.0" still finds seller 202.
		Activity a = launch(HotelDetailsActivity.class, new Intent().putExtra("partyId", "202.0"));
		waitText(a, R.id.name, "昭馀古城院落酒店");
		waitText(a, R.id.hotel_center_tv_count, "预定  ( 2 )");
		assertEquals("点评  ( 1 )", text(a, R.id.fdb_tv_remar_count));
		// 前四项服务排在一行，多于四项时显示“更多”，点开是全部服务
		assertEquals(4, ((LinearLayout) a.findViewById(R.id.hotel_detail_center_service)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.hotel_detail_center_more).getVisibility());
		click(a, R.id.hotel_center_service);
		assertEquals(7, ((GridView) shownDialog().findViewById(R.id.pop_service_gridview)).getAdapter().getCount());
		shownDialog().findViewById(R.id.pop_service_close).performClick();

		Dialog booking = bookFirst(a);
		assertEquals("四合院套房", text(booking, R.id.pop_item_name));
		// Hotel rooms fill the net row with the bed type, under its own key label.
		assertEquals("床型:", text(booking, R.id.pop_item_tv_net_key));
		assertEquals("大床", text(booking, R.id.pop_item_tv_net));
		assertEquals("没有", text(booking, R.id.pop_item_tv_window));
		loggedIn();
		booking.findViewById(R.id.pop_item_buy).performClick();
		// The order carries the room product's id 413, not the seller's 202.
		assertEquals("413", started(MerchantSubmitOdersActivity.class).getStringExtra("product_id"));
	}

	@Test
	public void aPlayVenueHidesServicesAndBooksWithoutRoomRows() {
		Activity a = launch(PlayDetailsActivity.class, new Intent().putExtra("product_id", "206"));
		waitText(a, R.id.name, "晋商民俗体验馆");
		waitText(a, R.id.hotel_center_tv_count, "预定  ( 1 )");
		assertEquals(View.GONE, a.findViewById(R.id.hotel_center_service).getVisibility());

		Dialog booking = bookFirst(a);
		assertEquals("商号学徒体验", text(booking, R.id.pop_item_name));
		// For a venue product the bed type row is hidden.
		assertEquals(View.GONE, booking.findViewById(R.id.pop_item_tv_net_key).getVisibility());
		booking.findViewById(R.id.pop_item_close).performClick();
		assertTrue(!booking.isShowing());

		click(a, R.id.fdb_tv_remar_more);
		Intent reviews = started(MyReviewsActivity.class);
		assertEquals("2", reviews.getStringExtra("type"));
		assertEquals("206", reviews.getStringExtra("id"));
	}

	@Test
	public void aRestaurantLeadsToItsPlaceOnTheMapAndOnToNavigation() {
		Activity a = launch(GuideRestaurantDetailsAcitivity.class, new Intent().putExtra("product_id", "204"));
		waitText(a, R.id.name, "古城面食坊");
		// The restaurant writes its counts without the inner spaces the hotel and venue use, e.g.
		// 点评(2) against 点评  ( 1 ).
		waitText(a, R.id.hotel_center_tv_count, "预定  (3)");
		assertEquals("点评(2)", text(a, R.id.fdb_tv_remar_count));

		click(a, R.id.hotel_lin_navi);
		Intent place = started(ComVisitActivity.class);
		// The user is put 0.009 degrees of latitude north of the restaurant on the same longitude,
		// about 0.009 × 111.2 km, which shows as 1.00km.
		LocationTools.getInstance().setLocation("37.3667", "112.3366", "祁县");
		Activity map = launch(ComVisitActivity.class, place);
		assertEquals("古城面食坊", text(map, R.id.pubtle_txt_name));
		assertEquals("距离:1.00km", text(map, R.id.guid_spot_km));

		click(map, R.id.guide_lin_go);
		Intent navi = started(NaviGpsActivity.class);
		// The navigation screen gets type "1" and the restaurant's coordinates as the end point.
		assertEquals("1", navi.getStringExtra("native_spot_type"));
		assertEquals("37.3577", navi.getStringExtra("native_spot_end_lant"));
		assertEquals("112.3366", navi.getStringExtra("native_spot_end_long"));
	}

	@Test
	public void anUnknownSellerSaysSo() {
		launch(HotelDetailsActivity.class, new Intent().putExtra("partyId", "999"));
		waitReply("getSellerDetails");
		// The hotel reports an unknown seller with its own message.
		assertTrue(ShadowToast.showedToast("商户不存在"));

		launch(GuideRestaurantDetailsAcitivity.class, new Intent().putExtra("product_id", "998"));
		// The restaurant shows 暂无数据 instead, and only after a wait.
		waitUntil(() -> ShadowToast.showedToast("暂无数据"));
	}

	/** A seller with no reviews and no star score of its own. */
	private void noScore(String id) {
		// Removes the seller's scoreStar and all reviews of that shop, so no source of stars
		// remains.
		server.records("seller").stream().filter(x -> id.equals(x.get("id").getAsString())).findFirst().get().remove("scoreStar");
		server.records("review").removeIf(r -> r.has("shopId") && id.equals(r.get("shopId").getAsString()));
	}

	@Test
	public void aSellerWithoutAStarScoreShowsNoStarsAndTheRest() {
		noScore("205");
		Activity a = launch(GuideRestaurantDetailsAcitivity.class, new Intent().putExtra("product_id", "205"));
		waitText(a, R.id.name, "乔家堡农家饭庄");
		assertEquals(0f, ((RatingBar) a.findViewById(R.id.start)).getRating(), 0);
		// The address still shows when the score is missing.
		assertEquals("祁县东观镇乔家堡村", text(a, R.id.hotel_tv_adrss));

		noScore("207");
		Activity p = launch(PlayDetailsActivity.class, new Intent().putExtra("product_id", "207"));
		waitText(p, R.id.name, "乔家堡手工布艺坊");
		assertEquals(0f, ((RatingBar) p.findViewById(R.id.start)).getRating(), 0);
		assertEquals("祁县东观镇乔家堡村", text(p, R.id.hotel_tv_adrss));
	}

	@Test
	public void aProductGoneFromTheServerEndsTheWaitWithAMessage() {
		Activity[] screens = { launch(HotelDetailsActivity.class, new Intent().putExtra("partyId", "202")),
				launch(PlayDetailsActivity.class, new Intent().putExtra("product_id", "206")),
				launch(GuideRestaurantDetailsAcitivity.class, new Intent().putExtra("product_id", "204")) };
		for (Activity a : screens)
			waitUntil(() -> ((ListView) a.findViewById(R.id.lv_hotel_advance)).getAdapter().getCount() > 0);
		// With every product gone, the product request made by the tap finds nothing.
		server.records("product").clear();
		for (Activity a : screens) {
			// Toasts are reset per screen, so each message is checked on its own.
			ShadowToast.reset();
			tapRow((ListView) a.findViewById(R.id.lv_hotel_advance), 0, R.id.hotel_advance_left);
			// Any dialog shown during the request must be gone once the empty answer comes, and a
			// toast must say 暂无数据.
			waitUntil(() -> shownDialog() == null);
			assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aVenueOpenedWithoutExtrasKeepsItsMapRowQuiet() {
		Activity a = launch(PlayDetailsActivity.class, null);
		// The seller request is still made without extras. Waiting for its reply makes the map tap
		// happen after the screen has handled it, and the tap must then start nothing.
		waitReply("getSellerDetails");
		click(a, R.id.hotel_lin_navi);
		assertNull(nextStarted());
	}
}
