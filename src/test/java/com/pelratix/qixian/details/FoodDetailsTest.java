/*
 * Covers the food details screen opened with a product_id: the product fields, the way to reviews,
 * an order that needs a login, the phone dialog and the map. The id is passed both as "421.0" and
 * "422", and the extras the screen sends on carry "421", so the decimal part is dropped. An
 * unknown id, a product without a review score and a launch with no extras check that placeholders
 * are filled in and that the links start nothing.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.FoodDetailsActivity;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.MyReviewsActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.map.ComVisitActivity;

import org.junit.Test;

/** 美食详情 (product_id): the product, reviews, order, phone and map. */
public class FoodDetailsTest extends DetailsTestCase {

	private static Intent food(String id) {
		return new Intent().putExtra("product_id", id);
	}

	@Test
	public void showsTheDishAndLeadsToReviewsOrderPhoneAndMap() {
		Activity a = launch(FoodDetailsActivity.class, food("421.0"));
		waitText(a, R.id.name, "羊肉饸饹面");
		assertEquals("点评  (1)", text(a, R.id.fdb_tv_remar_count));
		assertEquals("● 营业时间内可订", text(a, R.id.food_tv_bookinfo));
		assertEquals("已出售2100份", text(a, R.id.sales));

		click(a, R.id.fdb_tv_remar_more);
		Intent reviews = started(MyReviewsActivity.class);
		// Type "1" marks product reviews; the shop and seller screens pass "2".
		assertEquals("1", reviews.getStringExtra("type"));
		assertEquals("421", reviews.getStringExtra("id"));

		click(a, R.id.bt_advance_food);
		// Without a token the order button leads to NoLoginActivity, and after loggedIn the same
		// tap starts the order screen.
		started(NoLoginActivity.class);
		loggedIn();
		click(a, R.id.bt_advance_food);
		Intent order = started(MerchantSubmitOdersActivity.class);
		assertEquals("421", order.getStringExtra("product_id"));
		assertEquals("15", order.getStringExtra("price"));
		assertEquals("food", order.getStringExtra("tag"));

		// 电话列表：点一个号码去拨号
		click(a, R.id.food_lin_phone);
		ListView numbers = (ListView) shownDialog().findViewById(R.id.dialog_phone_listview);
		// performItemClick with a null view fires the list's item listener for row 0, the first
		// number.
		numbers.performItemClick(null, 0, 0);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0354-5200204", dial.getDataString());
		// Choosing a number also closes the dialog.
		assertNull(shownDialog());

		click(a, R.id.food_lin_navi);
		Intent map = started(ComVisitActivity.class);
		assertEquals("羊肉饸饹面", map.getStringExtra("spot_bundle_name"));
		assertEquals("37.3577", map.getStringExtra("spot_bundle_lant"));
		assertEquals("112.3366", map.getStringExtra("spot_bundle_long"));
	}

	@Test
	public void anUnknownDishShowsNoDataAndCannotBeOrdered() {
		loggedIn();
		Activity a = launch(FoodDetailsActivity.class, food("999"));
		waitText(a, R.id.name, "暂无数据");
		// The sales label keeps its prefix and appends the placeholder where the count would go.
		assertEquals("已出售暂无数据", text(a, R.id.sales));
		click(a, R.id.bt_advance_food);
		click(a, R.id.food_lin_navi);
		// Even with a login present, neither the order nor the map starts anything when no product
		// came back.
		assertNull(nextStarted());
	}

	@Test
	public void aDishWithoutAReviewScoreShowsNoStarsAndTheRest() {
		// Removing reviewScore from the stored record checks that a missing field still gives zero
		// stars and a review count of 0.
		server.records("product").stream().filter(p -> "422".equals(p.get("id").getAsString())).findFirst().get()
				.remove("reviewScore");
		Activity a = launch(FoodDetailsActivity.class, food("422"));
		waitText(a, R.id.name, "莜面栲栳栳");
		assertEquals(0f, ((RatingBar) a.findViewById(R.id.start)).getRating(), 0);
		assertEquals("点评  (0)", text(a, R.id.fdb_tv_remar_count));
	}

	@Test
	public void openedWithoutExtrasTheMapRowStaysQuiet() {
		Activity a = launch(FoodDetailsActivity.class, null);
		// Without extras a request is still made. Waiting for its reply makes the map tap happen
		// after the screen has handled the answer.
		waitReply("getShopGoodsDetails");
		click(a, R.id.food_lin_navi);
		assertNull(nextStarted());
	}
}
