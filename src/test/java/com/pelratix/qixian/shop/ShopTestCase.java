/*
 * Helpers shared by the shop tests, built on AppTestCase's fake server. login blocks until the
 * asynchronous reply has come and stores only the token. putInCart and cart write and read the
 * server's "shopCar" records as lines of user "1", so a test can seed the cart and check what the
 * screens change. The list helpers count data rows and find the shop tab's visible list. Unlike
 * OrdersTestCase.row, row here takes adapter positions, headers included.
 */
package com.pelratix.qixian.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/** Helpers of the [shop] tests: login, the server's cart, list rows. */
abstract class ShopTestCase extends AppTestCase {

	/** Logs the seed user (id 1) in through HttpMain.login and keeps the token as NoLoginActivity does. */
	static void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", "13800000000");
		params.put("password", "123456");
		// A one-element array, so the callback can hand the token back to this method.
		final String[] token = new String[1];
		HttpMain.login(params, new ResponseListener<JSONObject, USerInfoBean>() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<USerInfoBean> response) {
				token[0] = response.getData(USerInfoBean.class).getToken();
			}
		});
		waitUntil(() -> token[0] != null);
		// Only the token is stored here, not the phone.
		SharePreferenceManager.getInstance().setValue("user_info_token", token[0]);
	}

	/** Puts a line into the seed user's cart on the server. */
	void putInCart(String id, String productId, int num) {
		JsonObject line = new JsonObject();
		line.addProperty("id", id);
		line.addProperty("userId", "1");
		line.addProperty("productId", productId);
		// num is stored as a string, and cart() reads it back the same way.
		line.addProperty("num", String.valueOf(num));
		server.records("shopCar").add(line);
	}

	/** The server's cart as "productId×num", in order. */
	String cart() {
		StringBuilder s = new StringBuilder();
		// Lines come in record order, with commas only between them: 451×2 then 453×1 gives
		// "451×2,453×1".
		for (JsonObject x : server.records("shopCar"))
			s.append(s.length() == 0 ? "" : ",").append(x.get("productId").getAsString()).append("×")
					.append(x.get("num").getAsString());
		return s.toString();
	}

	/** Data rows of a list (without XListView's header and footer). */
	static int rows(ListView list) {
		// Example: one header, one footer and 10 items give getCount 12, so rows gives 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown list of the shop tab (the selected sub-tab's XListView). */
	static ListView shownList(Activity activity) {
		return shown(activity.getWindow().getDecorView());
	}

	private static ListView shown(View view) {
		// isShown skips the lists of hidden sub-tabs; the first visible one found depth-first is
		// returned, or null.
		if (view.getId() == R.id.activity_home_xlistview && view.isShown()) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = shown(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The row view of the list at position, as the list shows it. */
	static View row(ListView list, int position) {
		// No header offset: for a list with headers, callers must count them into position.
		return list.getAdapter().getView(position, null, list);
	}
}
