/*
 * Drives the address screens against the server's receiver records. The first test reaches the
 * list through the owner tab and adds an address through the area picker. It then hands the result
 * back by hand, since Robolectric does not pass results between activities itself. The second test
 * seeds a second record and sets it as default, then edits its county. It finally deletes the
 * other row after first cancelling the confirm dialog, checking the list, toasts and server
 * records along the way.
 */
package com.pelratix.qixian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.AdressBean;
import com.pelratix.qixian.bean.AreaBean;
import com.pelratix.qixian.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My addresses: list, add with the area picker, edit, set default, delete. */
public class AddressTest extends AccountTestCase {

	@Test
	public void addAnAddressWithTheAreaPicker() {
		// Logs in first so the owner tab opens its page rather than the login screen.
		login();
		MainFrameActivity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		click(main, R.id.frame_owner_re_adress);
		OwnerAdressActivity addresses = open(OwnerAdressActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.adress_xlist);
		// The seed user starts with one address.
		waitUntil(() -> list.getCount() == 1);

		click(addresses, R.id.owner_btn_new);
		// peek leaves the intent in place; the add screen is built from it so its extras match
		// what the list sent.
		Intent request = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		OwnerAdressNewActivity add = Robolectric.buildActivity(OwnerAdressNewActivity.class, request).setup().get();
		assertEquals("新建收货地址", title(add));
		type(add, R.id.owner_adres_edi_receive, "王五");
		type(add, R.id.owner_adres_edi_phone, "13911112222");
		pick(add, R.id.owner_adres_edi_provice, "山西省");
		pick(add, R.id.owner_adres_edi_city, "晋中市");
		pick(add, R.id.owner_adres_edi_county, "平遥县");
		type(add, R.id.owner_adres_edi_detailes, "古城南大街2号");
		click(add, R.id.owner_btn_save);
		// Saving finishes the screen only after the server replies, hence the wait.
		waitUntil(add::isFinishing);
		assertEquals(OwnerAdressActivity.resultCode, shadowOf(add).getResultCode());

		// Hands back the request intent and the code the add screen set; the list then loads
		// again.
		shadowOf(addresses).receiveResult(request, OwnerAdressActivity.resultCode, null);
		waitUntil(() -> list.getCount() == 2);
		// The full address joins province, city, county and detail with no separators.
		AdressBean added = (AdressBean) list.getItemAtPosition(1);
		assertEquals("山西省晋中市平遥县古城南大街2号", added.getAllAddress());
		assertEquals("1", added.getIsDefault());
		assertEquals("0", ((AdressBean) list.getItemAtPosition(0)).getIsDefault());
	}

	@Test
	public void editSetDefaultAndDeleteAfterConfirming() {
		login();
		// The server edits this same object in place, which the asserts after saving rely on.
		JsonObject second = new JsonObject();
		for (String[] kv : new String[][] { { "id", "1502" }, { "userId", "1" }, { "name", "李四" }, { "mobile", "13922223333" },
				{ "provinceId", "140000" }, { "cityId", "140700" }, { "countyId", "140781" }, { "address", "北关街3号" },
				{ "allAddress", "山西省晋中市介休市北关街3号" }, { "isDefault", "0" } })
			second.addProperty(kv[0], kv[1]);
		server.records("receiver").add(second);
		OwnerAdressActivity addresses = launch(OwnerAdressActivity.class, null);
		ListView list = (ListView) addresses.findViewById(R.id.adress_xlist);
		waitUntil(() -> list.getCount() == 2);

		// Clicks on views inside a fresh row still reach the listeners the adapter set for that
		// position.
		row(list, 1).findViewById(R.id.list_item_adress_icon_lin).performClick();
		waitUntil(() -> "设置成功".equals(toast()));
		waitUntil(() -> list.getCount() == 2);
		assertEquals("1", ((AdressBean) list.getItemAtPosition(1)).getIsDefault());
		assertEquals("0", ((AdressBean) list.getItemAtPosition(0)).getIsDefault());

		row(list, 1).findViewById(R.id.list_item_adress_eidt).performClick();
		Intent request = shadowOf(addresses).peekNextStartedActivityForResult().intent;
		OwnerAdressNewActivity edit = Robolectric.buildActivity(OwnerAdressNewActivity.class, request).setup().get();
		assertEquals("编辑收货地址", title(edit));
		assertEquals("李四", text(edit, R.id.owner_adres_edi_receive));
		assertEquals("介休市", text(edit, R.id.owner_adres_edi_county));
		pick(edit, R.id.owner_adres_edi_county, "灵石县");
		click(edit, R.id.owner_btn_save);
		waitUntil(edit::isFinishing);
		// Changing only the county updates both its id and the joined full address on the server.
		assertEquals("140729", second.get("countyId").getAsString());
		assertEquals("山西省晋中市灵石县北关街3号", second.get("allAddress").getAsString());

		row(list, 0).findViewById(R.id.list_item_adress_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		// Cancelling closes the dialog without deleting; the same row is then deleted through a
		// new dialog.
		confirm.findViewById(R.id.negativeButton).performClick();
		assertFalse(confirm.isShowing());
		row(list, 0).findViewById(R.id.list_item_adress_delete).performClick();
		// getLatestDialog now returns the dialog the second tap opened, not the one cancelled
		// above.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertEquals("删除成功", toast());
		assertEquals("李四", ((AdressBean) list.getItemAtPosition(0)).getName());
		// The server holds one record again, and the row left is the seeded one.
		assertEquals(1, server.records("receiver").size());
	}

	private static View row(ListView list, int position) {
		// A fresh row view, not the one on screen, bound by the adapter to that position.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps an area field and picks name in the bottom list dialog. */
	private static void pick(OwnerAdressNewActivity activity, int field, String name) {
		// Every row whose name matches is clicked, with a null view, so the item listener works
		// only from the position. City and county rows are matched through getProvincesName too.
		click(activity, field);
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_list);
		for (int i = 0; i < areas.getCount(); i++)
			if (name.equals(((AreaBean) areas.getItemAtPosition(i)).getProvincesName())) areas.performItemClick(null, i, i);
		// The field must show the picked name, which proves the click reached the screen.
		assertEquals(name, text(activity, field));
	}
}
