/*
 * Robolectric tests of the goods detail screen, opened by product_id and checked against the fake
 * server's goods and cart. open returns only when the name field has text, so the reply has been
 * shown. Adding to the cart is checked on the server through cart(), both when logged in and when
 * not.
 */
package com.pelratix.qixian.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.ShopBusActivity;
import com.pelratix.qixian.ui.activity.SpecialtyDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 特产详情 (product_id): the goods from the server, added to the cart. */
public class SpecialtyDetailsTest extends ShopTestCase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Activity open(String id) {
		Activity a = launch(SpecialtyDetailsActivity.class, new Intent().putExtra("product_id", id));
		// An unknown id also fills the name, with 暂无数据, so this wait ends in that case too.
		waitUntil(() -> text(a, R.id.name).length() > 0);
		return a;
	}

	@Test
	public void showsTheGoodsAndAddsThemToTheCart() {
		login();
		Activity a = open("453");
		assertEquals("手工老陈醋 500毫升", text(a, R.id.name));
		assertEquals("已出售1200份", text(a, R.id.sales));

		click(a, R.id.add_shoppingbus);
		// The first add creates a line with num 1; the second raises it to 2 instead of adding
		// another line.
		waitUntil(() -> "453×1".equals(cart()));
		// The toast is waited for separately, as it may come after the cart has changed.
		waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		click(a, R.id.add_shoppingbus);
		waitUntil(() -> "453×2".equals(cart()));

		click(a, R.id.ll_shopping_bus);
		assertEquals(ShopBusActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withoutLoginAddingOpensTheLogin() {
		Activity a = open("453");
		click(a, R.id.add_shoppingbus);
		assertEquals(NoLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Without login, nothing reaches the server's cart.
		assertEquals("", cart());
	}

	@Test
	public void anUnknownGoodsShowsNoData() {
		Activity a = open("999");
		assertEquals("暂无数据", text(a, R.id.name));
	}
}
