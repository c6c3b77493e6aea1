/*
 * Drives the owner tab of the main frame as a logged-in user through three screens: settings,
 * feedback and about. Each test logs in, launches MainFrameActivity, taps the owner tab and then
 * one row, and works on the screen that row starts. Results are read from the views, the latest
 * toast, shared preferences, the push library's state and the records the test server kept. The
 * settings test also hands the settings result back to the main frame by hand, so the tab reacts
 * to the logout.
 */
package com.pelratix.qixian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.*;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings with logout, feedback and about, each opened from the owner tab. */
public class OwnerScreensTest extends AccountTestCase {

	@Test
	public void settingsThenLogout() throws Exception {
		login();
		MainFrameActivity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		click(main, R.id.frame_owner_re_setting);
		// The request is peeked, not consumed, before the screen is opened, because this same
		// intent is needed at the end to deliver the settings result back to main.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		OwnerSettingActivity setting = open(OwnerSettingActivity.class);
		assertEquals("1.0", text(setting, R.id.setting_banbenhao));

		click(setting, R.id.frame_owner_re_up);
		waitUntil(() -> "当前已是最新版本".equals(toast()));

		click(setting, R.id.setting_push_switch);
		// The default true passed to getBoolean means this only passes if the tap actually wrote
		// false under is_receive_message_key.
		assertFalse(setting.getSharedPreferences("qixian_share_data", 0).getBoolean("is_receive_message_key", true));
		assertTrue(JPushInterface.isPushStopped(setting));
		// A second tap must turn push back on, so the switch is checked in both directions and not
		// only for stopping.
		click(setting, R.id.setting_push_switch);
		assertFalse(JPushInterface.isPushStopped(setting));

		// A 2048-byte file in the cache directory gives the clear action something real to delete.
		// Its removal and the size label reading 0B show that clearing reached the disk.
		File cached = new File(setting.getCacheDir(), "img.cache");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		click(setting, R.id.frame_owner_re_clear);
		assertFalse(cached.exists());
		assertEquals("0B", text(setting, R.id.ower_tv_size));

		click(setting, R.id.btn_login_out);
		assertTrue(setting.isFinishing());
		// After logout, HttpMain holds an empty string as its token, not null.
		assertEquals("", HttpMain.getToken());
		// Robolectric does not route a finished activity's result to its caller, so the result
		// code set by the settings screen is delivered to main by hand. Only after this does the
		// home content show and the owner tab lead to NoLoginActivity.
		shadowOf(main).receiveResult(request, shadowOf(setting).getResultCode(), null);
		waitUntil(() -> main.findViewById(R.id.home_center_scenery).isShown());
		click(main, R.id.main_tab_owner);
		open(NoLoginActivity.class);
	}

	@Test
	public void feedbackIsSent() {
		login();
		MainFrameActivity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		click(main, R.id.frame_owner_re_sub);
		OwnerSubmitActivity submit = open(OwnerSubmitActivity.class);
		type(submit, R.id.owner_submit_suggest, "停车场 & 厕所的指示牌太少");
		type(submit, R.id.owner_submit_contact_tv, "13911112222");
		click(submit, R.id.owner_submit_sent_btn);
		waitUntil(submit::isFinishing);
		assertEquals("提交成功,谢谢反馈", toast());
		assertEquals("停车场 & 厕所的指示牌太少", server.records("feedback").get(0).get("content").getAsString());
		assertEquals("13911112222", server.records("feedback").get(0).get("phone").getAsString());
	}

	@Test
	public void aboutShowsTheCodeImage() {
		login();
		MainFrameActivity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		click(main, R.id.frame_owner_re_about);
		Activity about = open(OwnerAboutActivity.class);
		assertEquals("关于", title(about));
		// The code image URL is built from HttpMain.HOST, so it follows whatever host the app is
		// pointed at.
		assertEquals("http://" + HttpMain.HOST + "/img/code.png",
				((NetworkImageView) about.findViewById(R.id.owner_about_code)).getImageURL());
		View share = about.findViewById(R.id.pubtle_img_sendnote);
		// The share view is not visible at once, so the test waits for it instead of asserting
		// right away.
		waitUntil(() -> share.getVisibility() == View.VISIBLE);
		// back from the Weibo client with its answer
		Robolectric.buildActivity(OwnerAboutActivity.class).setup().newIntent(new Intent());
	}
}
