/*
 * Tests order submission, with the screen opened by the extras the food details screen sends. It
 * checks the count, total and phone fields, the order the server stores on submit, and the payment
 * screen that follows. A second test covers the lower count bound and a submit while logged out.
 */
package com.pelratix.qixian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersScheduledBean;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.PayActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 提交订单 (MerchantSubmitOdersActivity): count and contact phone, getOrders, then the pay screen. */
public class BookingTest extends OrdersTestCase {

	/** The intent FoodDetailsActivity sends for 羊肉饸饹面 (15 yuan). */
	static Intent food() {
		// Every extra is a string, including price and count. Tag "food" marks the product kind.
		return new Intent().putExtra("product_id", "421").putExtra("product_name", "羊肉饸饹面").putExtra("price", "15")
				.putExtra("product_count", "1").putExtra("tag", "food");
	}

	@Test
	public void bookingCreatesTheOrderAndOpensItsPayment() {
		login();
		Activity a = launch(MerchantSubmitOdersActivity.class, food());
		// The phone field is prefilled with the logged-in seed user's number.
		assertEquals("13800000000", text(a, R.id.phone_et_older));
		click(a, R.id.tv_oders_zengjia);
		click(a, R.id.tv_oders_zengjia);
		// Two increments from 1 give 3. The total is 3 × 15 = ￥45.00, shown with two decimals.
		assertEquals("3", text(a, R.id.room_shuliang));
		assertEquals("￥45.00", text(a, R.id.order_zongjia));
		((TextView) a.findViewById(R.id.phone_et_older)).setText("13900000001");

		click(a, R.id.ll_submit_oders);
		// Submitting stores the order on the server, and the pay screen starts after that.
		Intent pay = started(PayActivity.class);
		List<JsonObject> orders = server.records("order");
		JsonObject o = orders.get(orders.size() - 1);
		assertEquals("13900000001", o.get("phone").getAsString());
		assertEquals("3", o.getAsJsonArray("goods").get(0).getAsJsonObject().get("quantity").getAsString());
		// The pay screen gets mode "2" and a back flag. Its bean must carry the stored orderSn and
		// the 45.00 total.
		assertEquals("2", pay.getStringExtra("isMailBean"));
		assertTrue(pay.getBooleanExtra("isbackshow", false));
		OrdersScheduledBean bean = (OrdersScheduledBean) pay.getSerializableExtra("OrdersScheduledBean");
		assertEquals(o.get("orderSn").getAsString(), bean.getOrderSn());
		assertEquals("45.00", bean.getTotalPayment());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theCountStaysAtOneAndLoggedOutSubmitOpensLogin() {
		Activity a = launch(MerchantSubmitOdersActivity.class, food());
		// Decrementing at 1 is refused with a toast, and the count stays at 1.
		click(a, R.id.tv_oders_jianshao);
		assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(a, R.id.room_shuliang));

		((TextView) a.findViewById(R.id.phone_et_older)).setText("13900000001");
		int before = server.records("order").size();
		click(a, R.id.ll_submit_oders);
		started(NoLoginActivity.class);
		// While logged out, submit opens login, and no order reaches the server.
		assertEquals(before, server.records("order").size());
	}
}
