/*
 * Robolectric tests of the cart screen, ShopBusActivity, against the server's "shopCar" records.
 * Each test seeds the cart with putInCart before openCart, so the screen's first fetch sees those
 * lines. openCart logs in, taps HomeShopListActivity's cart icon so the cart gets the intent the
 * app builds, and waits for the right layout and row count. Every change the screen makes is
 * checked twice: on screen through texts and the total, and on the server through cart(). Checkout
 * goes through the address picker, whose result has to be handed back by hand, and ends on
 * PayActivity.
 */
package com.pelratix.qixian.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersMailBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.HomeShopListActivity;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.OwnerAdressActivity;
import com.pelratix.qixian.ui.activity.PayActivity;
import com.pelratix.qixian.ui.activity.ShopBusActivity;
import com.pelratix.qixian.ui.activity.SpecialtyDetailsActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 购物车: the server's cart with counts and total, change a count, remove, go shopping, checkout. */
public class ShopBusTest extends ShopTestCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs in, opens the cart from HomeShopListActivity's cart icon and waits for its rows. */
	private Activity openCart(int rows) {
		login();
		click(launch(HomeShopListActivity.class, null), R.id.pubtle_img_shop);
		Intent cart = nextStarted();
		assertEquals(ShopBusActivity.class.getName(), cart.getComponent().getClassName());
		Activity a = launch(ShopBusActivity.class, cart);
		ListView list = (ListView) a.findViewById(R.id.lv_store);
		// For 0 rows it waits for empty_layout, otherwise for normal_layout, and in both cases for
		// the number of data rows.
		waitUntil(() -> (rows == 0 ? a.findViewById(R.id.empty_layout) : a.findViewById(R.id.normal_layout))
				.getVisibility() == View.VISIBLE && rows(list) == rows);
		return a;
	}

	private static void tap(Activity a, int position, int id) {
		// The row view is built fresh by the adapter, so the click reaches whatever listener
		// getView put on that child for the position.
		row((ListView) a.findViewById(R.id.lv_store), position).findViewById(id).performClick();
	}

	@Test
	public void listsTheGoodsWithCountsAndTotalAndChangesACount() {
		// Prices follow from the totals: 451 costs 58.00 and 453 costs 25.00, so 2×58 + 25 =
		// 141.00. Raising 453 gives 166.00, and lowering 451 gives 58 + 50 = 108.00.
		putInCart("1", "451", 2);
		putInCart("2", "453", 1);
		Activity a = openCart(2);
		ListView list = (ListView) a.findViewById(R.id.lv_store);
		assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("祁县酥梨 5公斤装", "2")));
		assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("手工老陈醋 500毫升", "1")));
		assertEquals("合计：￥141.00", text(a, R.id.tv_total));

		tap(a, 1, R.id.btn_increase);
		waitUntil(() -> "合计：￥166.00".equals(text(a, R.id.tv_total)));
		// The count change is also written to the server's cart.
		assertEquals("451×2,453×2", cart());
		assertTrue(texts(row(list, 1)).contains("2"));
		tap(a, 0, R.id.btn_decrease);
		waitUntil(() -> "合计：￥108.00".equals(text(a, R.id.tv_total)));
		// 数量不能小于1
		tap(a, 0, R.id.btn_decrease);
		assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
		assertEquals("451×1,453×2", cart());
	}

	@Test
	public void removesTheCheckedGoods() {
		putInCart("1", "451", 1);
		putInCart("2", "452", 1);
		putInCart("3", "453", 1);
		Activity a = openCart(3);
		// With nothing checked, delete only shows a toast.
		click(a, R.id.btn_delete);
		assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());

		// Checks rows 0 and 2 (451 and 453), leaving 452, whose 88.00 is then the whole total.
		tap(a, 0, R.id.cb_select);
		tap(a, 2, R.id.cb_select);
		click(a, R.id.btn_delete);
		ListView list = (ListView) a.findViewById(R.id.lv_store);
		waitUntil(() -> rows(list) == 1);
		assertEquals("452×1", cart());
		assertEquals("合计：￥88.00", text(a, R.id.tv_total));

		// 全选后删除：购物车空了
		click(a, R.id.cb_select_all);
		click(a, R.id.btn_delete);
		waitUntil(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals("", cart());
	}

	@Test
	public void theCartIconLeavesTheTokenOutOfTheLog() {
		// Captures standard output while the cart opens; finally restores it even if openCart
		// fails.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			openCart(0);
		} finally {
			System.setOut(out);
		}
		// The token after login must not appear anywhere in what was printed.
		assertFalse(log.toString().contains(HttpMain.getToken()));
	}

	@Test
	public void anEmptyCartLeadsBackToTheShopsLocalGoods() {
		Activity a = openCart(0);
		assertEquals(View.GONE, a.findViewById(R.id.normal_layout).getVisibility());

		click(a, R.id.empty_layout);
		Intent back = nextStarted();
		assertEquals(MainFrameActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("FROM_CAR", false));
		// The cart screen closes itself when it sends the user back to shopping.
		assertTrue(a.isFinishing());

		// MainFrameActivity (singleTask) gets it in onNewIntent: the shop tab with its local goods
		ActivityController<MainFrameActivity> main = Robolectric.buildActivity(MainFrameActivity.class).setup();
		main.newIntent(back);
		waitUntil(() -> shownList(main.get()) != null && rows(shownList(main.get())) == 4);
		// The disabled button marks the local goods sub-tab as the selected one, with the 4 seed
		// goods.
		assertFalse(main.get().findViewById(R.id.tv_online_local).isEnabled());
		shownList(main.get()).performItemClick(null, 1, 0);
		assertEquals(SpecialtyDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void checkoutPicksAnAddressAndOpensThePayment() {
		putInCart("1", "451", 2);
		Activity a = openCart(1);
		click(a, R.id.bt_go_jiesuan);
		assertEquals(View.VISIBLE, a.findViewById(R.id.goto_jiesuan_user).getVisibility());
		assertTrue(texts(a.findViewById(R.id.goto_jiesuan_listview)).contains("祁县酥梨 5公斤装"));
		// Checkout of 451×2 totals 2 × 58 = 116.00.
		assertEquals("合计：￥116.00", text(a, R.id.txt_price));
		click(a, R.id.ll_submit_oders);
		// Submitting without an address only shows a toast.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		// 地址列表（选择模式）里点一个地址
		click(a, R.id.address_ll);
		// The address screen is started for a result, with request code CHECK_ADDRESS.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OwnerAdressActivity.CHECK_ADDRESS, pick.requestCode);
		assertTrue(pick.intent.getBooleanExtra("CHECK_ADDRESS", false));
		Activity picker = launch(OwnerAdressActivity.class, pick.intent);
		ListView addresses = (ListView) picker.findViewById(R.id.adress_xlist);
		waitUntil(() -> addresses.getCount() == 1);
		addresses.performItemClick(null, 0, 0);
		// Robolectric does not deliver results by itself, so the picker's result code and intent
		// are handed back to the cart screen.
		shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("祁县游客", text(a, R.id.txt_name));
		assertEquals("山西省晋中市祁县昭馀镇东大街1号", text(a, R.id.txt_address));

		click(a, R.id.ll_submit_oders);
		// Submitting creates the order on the server and closes the cart screen.
		waitUntil(() -> a.isFinishing());
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// Mode "1" marks an order from the cart, against "4" from the order details.
		assertEquals("1", pay.getStringExtra("isMailBean"));
		OrdersMailBean bean = (OrdersMailBean) pay.getSerializableExtra("payListBean");
		// The new order is the last record in the server's "order" list.
		assertEquals(server.records("order").get(server.records("order").size() - 1).get("orderSn").getAsString(),
				bean.getOrderSn());
		// The ordered goods have left the server's cart.
		assertEquals("", cart());
		Activity payment = launch(PayActivity.class, pay);
		assertEquals("确认支付    ￥116.00", text(payment, R.id.ll_pay));
	}
}
