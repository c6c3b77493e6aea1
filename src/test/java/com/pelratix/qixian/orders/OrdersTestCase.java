/*
 * Shared helpers for the order tests, built on AppTestCase's fake server and its waitUntil
 * polling. Tests call login before any screen that needs a user; it blocks until the asynchronous
 * login reply has been stored in the preferences the app reads. started waits for the app's next
 * started intent and checks its target class. The order helpers read and extend the server's
 * "order" records before a screen fetches them. shownList searches the window's views depth-first
 * for the order list that is visible at that moment.
 */
package com.pelratix.qixian.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.pelratix.qixian.AppTestCase;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.USerInfoBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.utils.SharePreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the [orders] tests: login, started screens, server orders, the shown order list. */
abstract class OrdersTestCase extends AppTestCase {

	/** Logs the seed user in through HttpMain.login and keeps phone and token as NoLoginActivity does. */
	static void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", "13800000000");
		params.put("password", "123456");
		// A one-element array, because the anonymous callback can only capture an effectively
		// final local but must hand back the user.
		final USerInfoBean[] user = new USerInfoBean[1];
		HttpMain.login(params, new ResponseListener<JSONObject, USerInfoBean>() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<USerInfoBean> response) {
				user[0] = response.getData(USerInfoBean.class);
			}
		});
		// HttpMain.login answers later through the callback, so login returns only after the reply
		// has come.
		waitUntil(() -> user[0] != null);
		SharePreferenceManager.getInstance().setValue("user_info_phone", user[0].getPhone());
		SharePreferenceManager.getInstance().setValue("user_info_token", user[0].getToken());
	}

	/** Waits until the app starts a screen, checks it is cls and returns its intent. */
	static Intent started(Class<?> cls) {
		// peek leaves the intent queued, so nextStarted can still return it afterwards.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = nextStarted();
		// Fails the test if the started screen is not cls; an intent without a component throws
		// here.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The server's order with the id. */
	JsonObject order(String id) {
		// A linear scan comparing each record's "id" as a string; it gives null when no record
		// matches.
		for (JsonObject o : server.records("order"))
			if (id.equals(o.get("id").getAsString())) return o;
		return null;
	}

	/** Adds a copy of seed order 1603 with the id, status and creation time. */
	void addOrder(String id, String status, String createTime) {
		// deepCopy keeps the seed order 1603 unchanged; this throws if 1603 is gone. Example: id
		// "1700" gives orderSn "201601010001700".
		JsonObject o = order("1603").deepCopy();
		o.addProperty("id", id);
		o.addProperty("orderId", id);
		o.addProperty("orderSn", "20160101000" + id);
		o.addProperty("orderStatus", status);
		o.addProperty("createTime", createTime);
		// The copy is appended, so it comes after the seed orders in the server's list.
		server.records("order").add(o);
	}

	/** Data rows of an XListView (without its header and footer). */
	static int rows(ListView list) {
		// Example: an XListView with one header, one footer and 10 items has getCount 12, so rows
		// gives 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The row view of the list's data row i. */
	static View row(ListView list, int i) {
		// Shifts by the header count, so i = 0 is always the first data row.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** The order list of the shown tab of 我的订单. */
	static ListView shownList(Activity activity) {
		return shown(activity.getWindow().getDecorView());
	}

	private static ListView shown(View view) {
		// isShown is true only if the view and all its ancestors are visible, so the lists of
		// hidden tabs are skipped. The first match found depth-first wins.
		if (view.getId() == R.id.order_com_fragment_xlistview && view.isShown()) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = shown(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
