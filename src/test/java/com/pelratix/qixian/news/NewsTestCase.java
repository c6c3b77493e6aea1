/*
 * Shared helpers for the news tests. They seed "NEWS" articles into the server's records, count a
 * list's data rows without header and footer views, and detect a handled reply from the header's
 * refresh label. They also find the clickable footer, and log the seed user in through the real
 * login call, storing the token under the key the app reads.
 */
package com.pelratix.qixian.news;

import android.view.View;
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

/** Helpers of the [news] tests: server records, list rows, the load-more footer, login. */
abstract class NewsTestCase extends AppTestCase {

	/** Adds n "NEWS" articles, older than the seed's. */
	void addNews(int n) {
		// Ids start at "90" and dates at 2015-01-10. The literal HOST in htmlUrl reaches the
		// details intent as HttpMain.HOST, which OldHistoryTest checks for n0.
		for (int i = 0; i < n; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("id", "9" + i);
			a.addProperty("code", "NEWS");
			a.addProperty("abstractDesc", "旧闻" + i);
			a.addProperty("htmlUrl", "http://HOST/html/n" + i);
			a.addProperty("time", "2015-01-" + (10 + i));
			server.records("article").add(a);
		}
	}

	/** Data rows of an XListView (without its header and footer). */
	static int rows(ListView list) {
		// Example: 10 articles with one header and one footer give a getCount of 12 and 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list has handled a reply (BaseActivity.updateXlistUI sets the refresh time). */
	static boolean answered(ListView list) {
		// Only a handled reply sets the label to 刚刚, so this works even when the reply adds no
		// rows.
		return "刚刚".equals(((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
	}

	static View footer(ListView list) {
		// Returns the parent of the footer content, which the tests click to load the next page.
		return (View) list.findViewById(R.id.xlistview_footer_content).getParent();
	}

	/** Logs the seed user in through HttpMain.login and keeps the token as NoLoginActivity does. */
	static void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", "13800000000");
		params.put("password", "123456");
		// A one-element array lets the listener write the token. The error callback leaves it
		// null, so the wait below relies on a successful reply.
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
		// Stored under user_info_token, so screens launched afterwards see a logged-in user.
		SharePreferenceManager.getInstance().setValue("user_info_token", token[0]);
	}
}
