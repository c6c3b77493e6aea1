/*
 * Robolectric tests of the order details screen and the payment it starts, run against
 * AppTestCase's fake server. Every test goes through details, which logs in and returns only after
 * the order number is shown, so the server's reply has been applied. The payment tests launch
 * PayActivity with the exact intent the details screen started. They steer it only by editing the
 * server's payconfig records or its /postPayList answer before the screen opens.
 */
package com.pelratix.qixian.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersDetailsBean;
import com.pelratix.qixian.ui.activity.OrdersDetailsActivity;
import com.pelratix.qixian.ui.activity.PayActivity;
import com.pelratix.qixian.ui.activity.PaySuccessFaileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 订单详情 (orderId, as the order list sends it): the order from the server; an unpaid one is paid (PayActivity mode "4"). */
public class OrdersDetailsTest extends OrdersTestCase {

	private Activity details(String orderId) {
		login();
		Activity a = launch(OrdersDetailsActivity.class, new Intent().putExtra("orderId", orderId));
		// The order arrives asynchronously, so reading fields before this wait would give empty
		// texts.
		waitUntil(() -> text(a, R.id.orders_orders_number).length() > 0);
		return a;
	}

	private static int count(Activity a, int list) {
		// Counts the adapter's items, and throws if the id is not a ListView with an adapter set.
		return ((ListView) a.findViewById(list)).getAdapter().getCount();
	}

	@Test
	public void showsTheOrderItsGoodsCouponsAndPayments() {
		Activity a = details("1602");
		assertEquals("订单号：201604300001602", text(a, R.id.orders_orders_number));
		assertEquals("待消费", text(a, R.id.orders_status));
		assertEquals("2016-04-30 09:00:00", text(a, R.id.orders_shop_data));
		assertEquals("合计：￥230.00", text(a, R.id.orders_shop_totalprice));
		assertEquals("乔家大院成人票", texts(((ListView) a.findViewById(R.id.order_catagary_store_list)).getAdapter()
				.getView(0, null, null)).get(0));
		assertEquals(2, count(a, R.id.order_catagary_xiaofeiquan_list));
		assertEquals(1, count(a, R.id.order_catagary_payinfo_list));
		// Order 1602 is 待消费, so its pay button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.shoping_tv_pay).getVisibility());
	}

	@Test
	public void anUnpaidOrderIsPaidWithTheMethodsTheServerLists() {
		Activity a = details("1603");
		assertEquals(View.GONE, a.findViewById(R.id.ll_xiaofeiquan_all).getVisibility());
		click(a, R.id.shoping_tv_pay);
		Intent next = started(PayActivity.class);
		// Mode "4" is what the details screen sends, together with the whole order bean under
		// "orders_details".
		assertEquals("4", next.getStringExtra("isMailBean"));
		assertEquals("1603", ((OrdersDetailsBean) next.getSerializableExtra("orders_details")).getOrderId());

		Activity pay = launch(PayActivity.class, next);
		waitUntil(() -> count(pay, R.id.payment_xlist) == 2);
		assertEquals("确认支付    ￥15.00", text(pay, R.id.ll_pay));
		click(pay, R.id.ll_pay);
		// PayTask answers unpaid unless a test sets an answer, so the result screen is told "-2".
		assertEquals("-2", started(PaySuccessFaileActivity.class).getStringExtra("pay_state"));
	}

	private Activity payOrder1603() {
		click(details("1603"), R.id.shoping_tv_pay);
		return launch(PayActivity.class, started(PayActivity.class));
	}

	@Test
	public void theFirstListedMethodIsTheOneThatPays() {
		// Moves the second payconfig record to the front so that WeChat is listed first, and
		// tapping pay then gives WeChat's toast instead of a result screen.
		JsonObject weChat = server.records("payconfig").remove(1);
		server.records("payconfig").add(0, weChat);
		Activity pay = payOrder1603();
		waitUntil(() -> count(pay, R.id.payment_xlist) == 2);
		click(pay, R.id.ll_pay);
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedMethodListShowsItsPlaceholder() {
		// Makes the server answer /postPayList with -5, so the method list fails to load.
		server.answer("/postPayList", -5);
		Activity pay = payOrder1603();
		waitUntil(() -> pay.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals("点击刷新页面", text(pay, R.id.no_data));
	}
}
