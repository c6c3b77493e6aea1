/*
 * Covers the order manager screen reached from the owner tab. Each of six status tabs lists its
 * orders from the server, and a tab pages by ten. Row buttons pay, cancel or confirm receipt, and
 * the stored order status changes to match. Further cases check that a recreated activity shows
 * one tab body, a destroy before the list arrives passes quietly, and a logged-out launch asks for
 * login with BACK_HOME set.
 */
package com.pelratix.qixian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.MyOrderBean;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.OrdersDetailsActivity;
import com.pelratix.qixian.ui.activity.OwnerOrderManagerActivity;
import com.pelratix.qixian.ui.activity.PayActivity;
import com.pelratix.qixian.ui.manager.MyGlobalManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的订单 (OwnerOrderManagerActivity): six tabs of their status, paged by 10; pay, cancel, confirm receipt. */
public class MyOrdersTest extends OrdersTestCase {

	/**
	 * TABS[0] is the all tab. The test pairs TABS[1..5] with sns[0..4].
	 */
	private static final int[] TABS = { R.id.my_orders_all, R.id.my_orders_nopay, R.id.my_orders_noshouhuo,
			R.id.my_orders_noconsume, R.id.my_orders_nosay, R.id.my_orders_refulse };

	/** Opens 我的订单 from the owner tab's order entry. */
	private Activity openOrders() {
		login();
		Activity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		click(main, R.id.frame_owner_re_order);
		// The owner tab's order entry starts this screen, and its intent is relaunched.
		return launch(OwnerOrderManagerActivity.class, started(OwnerOrderManagerActivity.class));
	}

	/** Shows the tab and waits for its list to hold n rows. */
	private static ListView tab(Activity orders, int tab, int n) {
		click(orders, tab);
		// shownList can be null before a tab's list exists, so null is checked before rows are
		// counted.
		waitUntil(() -> shownList(orders) != null && rows(shownList(orders)) == n);
		return shownList(orders);
	}

	private static String sn(ListView list, int i) {
		// The first text of a row is its order-number line.
		return texts(row(list, i)).get(0);
	}

	@Test
	public void eachTabListsTheOrdersOfItsStatus() {
		// Order 1605 is added to the server's orders, so the all tab holds 5.
		addOrder("1605", "5", "2016-03-01 08:00:00");
		Activity orders = openOrders();
		// 点一行看订单详情
		ListView all = tab(orders, TABS[0], 5);
		// 切换标签会重新加载，加载完成前点到的行被忽略，所以点到打开为止
		waitUntil(() -> all.performItemClick(null, 2, 0) && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Position 2, counting the header, is the second data row, which is order 1602.
		assertEquals("1602", started(OrdersDetailsActivity.class).getStringExtra("orderId"));

		// Each order number ends in its id; for example, 201605020001603 belongs to 1603. Each
		// later tab holds exactly one of these.
		String[] sns = { "201605020001603", "201604280001601", "201604300001602", "201604100001604", "201601010001605" };
		for (int i = 1; i < TABS.length; i++)
			assertEquals("订单号：" + sns[i - 1], sn(tab(orders, TABS[i], 1), 0));
	}

	@Test
	public void aTabPagesByTen() {
		// These add 11 unpaid orders, 1710 to 1720. With 1603 already unpaid, the tab holds 12: a
		// page of 10, then 2.
		for (int i = 0; i < 11; i++)
			addOrder("17" + (10 + i), "1", "2015-01-01 00:00:" + (10 + i));
		Activity orders = openOrders();
		ListView list = tab(orders, TABS[1], 10);
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
		footer.performClick();
		waitUntil(() -> rows(list) == 12);
		// The last of the 12 rows is 1710, the added order with the earliest time.
		assertEquals("订单号：201601010001710", sn(list, 11));
	}

	@Test
	public void anUnpaidOrderIsPaidOrCancelledAndAShippedOneReceived() {
		Activity orders = openOrders();
		ListView list = tab(orders, TABS[1], 1);
		// Pay on an unpaid row starts PayActivity in mode "3" with that row's MyOrderBean.
		row(list, 0).findViewById(R.id.shoping_tv_pay).performClick();
		Intent pay = started(PayActivity.class);
		assertEquals("3", pay.getStringExtra("isMailBean"));
		assertEquals("1603", ((MyOrderBean) pay.getSerializableExtra("orderid_id")).getId());

		// The row is still listed, because paying only started an activity. Cancelling removes it
		// from the tab and stores status 6 for 1603.
		row(list, 0).findViewById(R.id.shoping_tv_quxiao).performClick();
		waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> rows(list) == 0);
		assertEquals("6", order("1603").get("orderStatus").getAsString());

		// The shipped tab holds 1601, where the same button reads 确认收货. Confirming stores status
		// 4.
		ListView shipped = tab(orders, TABS[2], 1);
		View receive = row(shipped, 0).findViewById(R.id.shoping_tv_pay);
		assertEquals("确认收货", ((TextView) receive).getText().toString());
		receive.performClick();
		waitUntil(() -> "收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", order("1601").get("orderStatus").getAsString());
	}

	@Test
	public void afterARotationOneTabShows() {
		login();
		// recreate() rebuilds the activity. Afterwards exactly one child of the body must be
		// visible.
		Activity orders = Robolectric.buildActivity(OwnerOrderManagerActivity.class).setup().recreate().get();
		waitUntil(() -> shownList(orders) != null && rows(shownList(orders)) > 0);
		ViewGroup body = (ViewGroup) orders.findViewById(R.id.my_orders_body);
		int shown = 0;
		for (int i = 0; i < body.getChildCount(); i++)
			if (body.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
		assertEquals(1, shown);
	}

	@Test
	public void leavingBeforeTheListArrivesIsQuiet() {
		login();
		Robolectric.buildActivity(OwnerOrderManagerActivity.class).create().start().resume().pause().stop().destroy();
		// Waits for the list request's reply after destroy. The test passes if handling it throws
		// nothing.
		waitReply("postMyOder");
	}

	@Test
	public void loggedOutTheListAsksForLogin() {
		launch(OwnerOrderManagerActivity.class, null);
		// Without a login, the screen starts NoLoginActivity with BACK_HOME set to true.
		assertTrue(started(NoLoginActivity.class).getBooleanExtra(MyGlobalManager.BACK_HOME, false));
	}
}
