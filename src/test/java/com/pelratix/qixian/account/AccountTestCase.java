/*
 * Shared static helpers for the account tests. Form helpers type into or read views by id. open
 * checks that the last started intent names the expected class and builds that activity from it,
 * so it must be called once for each start the test expects. login sends the seed credentials
 * straight through HttpMain and waits for the parsed user. It then stores the token and avatar in
 * preferences, so later screens see a logged-in user.
 */
package com.pelratix.qixian.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the [account] tests: forms, the screen a tap started, the seed user's login. */
abstract class AccountTestCase extends AppTestCase {

	/**
	 * Phone number of the seed user that login and many tests use.
	 */
	static final String PHONE = "13800000000";

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String title(Activity activity) {
		return text(activity, R.id.pubtle_txt_name);
	}

	/**
	 * Text of the most recent toast, possibly from an earlier step unless it was reset.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String pref(String key) {
		return SharePreferenceManager.getInstance().getValue(key);
	}

	/** The screen the app started last is cls; it is started from that intent. */
	static <T extends Activity> T open(Class<T> cls) {
		Intent next = nextStarted();
		// When nothing was started, next is null and this line fails with a NullPointerException
		// rather than an assertion.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Logs the seed user in through HttpMain.login and keeps the token as NoLoginActivity does. */
	static void login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", PHONE);
		params.put("password", "123456");
		// A one-element array lets the anonymous listener set a value that the enclosing method
		// reads.
		final USerInfoBean[] user = new USerInfoBean[1];
		HttpMain.login(params, new ResponseListener<JSONObject, USerInfoBean>() {
			// A failed login leaves user[0] null, so the wait below times out.
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<USerInfoBean> response) {
				user[0] = response.getData(USerInfoBean.class);
			}
		});
		waitUntil(() -> user[0] != null);
		// Only the avatar and token are stored, under the keys the tests expect the app to read.
		SharePreferenceManager.getInstance().setValue("user_info_icon", user[0].getAvatar());
		SharePreferenceManager.getInstance().setValue("user_info_token", user[0].getToken());
	}
}
