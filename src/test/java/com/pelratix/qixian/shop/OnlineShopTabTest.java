/*
 * Robolectric tests of the 商城 tab of MainFrameActivity, reached by launching the main screen and
 * tapping its tab. opensFirst taps a sub-tab, waits until ShopTestCase's shownList finds that
 * sub-tab's visible list with data rows, and taps the first one. It then checks which detail
 * screen started and that its id extra matches the tapped item. The paging test seeds extra local
 * goods on the fake server, reads two pages, then changes the server and the stored city to force
 * a reload from page one.
 */
package com.pelratix.qixian.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.FoodDetailsActivity;
import com.pelratix.qixian.ui.activity.HotelDetailsActivity;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.PlayDetailsActivity;
import com.pelratix.qixian.ui.activity.SceneAreaDetailsActivity;
import com.pelratix.qixian.ui.activity.SpecialtyDetailsActivity;
import com.pelratix.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The 商城 tab: each sub-tab lists from the server and opens its detail; paging and the reload after a city change. */
public class OnlineShopTabTest extends ShopTestCase {

	private Activity openTab() {
		Activity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_navie);
		return main;
	}

	/** Opens the sub-tab, waits for its rows and taps the first; checks the detail screen and the id it gets. */
	private void opensFirst(Activity main, int tab, Class<?> detail, String key) throws Exception {
		click(main, tab);
		waitUntil(() -> shownList(main) != null && rows(shownList(main)) > 0);
		ListView list = shownList(main);
		// Position 1 is the first data row, behind the XListView's single header.
		Object first = list.getItemAtPosition(1);
		list.performItemClick(null, 1, 0);
		Intent next = nextStarted();
		assertEquals(detail.getName(), next.getComponent().getClassName());
		// Reflection is used because each sub-tab's items are a different bean; each must have a
		// public getId returning the same string as the extra. Hotels send it as "partyId".
		assertEquals(first.getClass().getMethod("getId").invoke(first), next.getStringExtra(key));
	}

	@Test
	public void eachSubTabListsItsItemsAndOpensTheirDetail() throws Exception {
		Activity main = openTab();
		opensFirst(main, R.id.tv_online_food, FoodDetailsActivity.class, "product_id");
		opensFirst(main, R.id.tv_online_hotel, HotelDetailsActivity.class, "partyId");
		opensFirst(main, R.id.tv_online_play, PlayDetailsActivity.class, "product_id");
		opensFirst(main, R.id.tv_online_local, SpecialtyDetailsActivity.class, "product_id");
		opensFirst(main, R.id.tv_online_ticket, SceneAreaDetailsActivity.class, "product_id");
		// 选中的子页按钮不可再点
		assertFalse(main.findViewById(R.id.tv_online_ticket).isEnabled());
	}

	@Test
	public void aReplyWithoutGoodsShowsAnEmptyList() {
		// The getLCFDList reply answered with 1 carries no goods; waitReply waits until that
		// request has been made.
		server.answer("/getLCFDList", 1);
		Activity main = openTab();
		waitReply("getLCFDList");
		click(main, R.id.tv_online_local);
		// Waits for the loading dialog to close before counting; getLatestDialog would be null if
		// none had been shown.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(shownList(main)));
	}

	@Test
	public void localGoodsPageAndReloadAfterACityChange() {
		// Eight more goods, ids "460" to "467", join the 4 seed ones: page one shows 10, and the
		// footer loads the last 2 for 12.
		for (int i = 0; i < 8; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("id", "46" + i);
			p.addProperty("typeCode", "goods");
			p.addProperty("name", "特产" + i);
			p.addProperty("price", "10");
			server.records("product").add(p);
		}
		Activity main = openTab();
		click(main, R.id.tv_online_local);
		waitUntil(() -> shownList(main) != null && rows(shownList(main)) == 10);
		ListView list = shownList(main);
		// The clickable footer is the parent of xlistview_footer_content, and clicking it loads
		// the next page.
		View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
		footer.performClick();
		waitUntil(() -> rows(list) == 12);
		// After the last page the footer content is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		// 服务器上的特产变了；换城市（如城市列表所存）后再回到商城：从第一页重新读取
		server.records("product").removeIf(p -> p.get("id").getAsString().startsWith("46"));
		// Leaving the tab, changing the stored city and coming back makes the tab reload. The same
		// list object then shows only the 4 seed goods.
		click(main, R.id.main_tab_home);
		SharePreferenceManager.getInstance().setValue("file_city_lon", "112.5");
		SharePreferenceManager.getInstance().setValue("file_city_lat", "37.8");
		click(main, R.id.main_tab_navie);
		waitUntil(() -> rows(list) == 4);
	}
}
