/*
 * End-to-end account flows against the local server. They cover a failed and then a successful
 * login from the owner tab, and the back button of a login screen opened with BACK_HOME. They also
 * cover registration with the server's SMS captcha, a password change from the profile, and the
 * redirect an expired token causes. Each started intent is taken with open and the next activity
 * is built from it, so every start the test asserts must be consumed in order.
 */
package com.pelratix.qixian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.*;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Login, register, a new password, the way back home and an expired token. */
public class LoginTest extends AccountTestCase {

	@Test
	public void loginFromTheOwnerTab() {
		MainFrameActivity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		NoLoginActivity login = open(NoLoginActivity.class);
		type(login, R.id.nologin_act_edt_user, PHONE);
		type(login, R.id.nologin_act_edt_pass, "654321");
		click(login, R.id.nologin_act_txt_login);
		// The wrong password comes back as an error toast; the wait covers the round trip.
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		type(login, R.id.nologin_act_edt_pass, "123456");
		click(login, R.id.nologin_act_txt_login);
		// Success finishes the login screen and stores the profile that the server returned.
		waitUntil(login::isFinishing);
		assertEquals("祁县游客", pref("user_info_atlas"));
		assertEquals(PHONE, pref("user_info_phone"));
		assertFalse(HttpMain.getToken().isEmpty());

		click(main, R.id.main_tab_owner);
		// With a token stored, the owner tab no longer starts the login screen.
		assertEquals(null, nextStarted());
		NetworkImageView icon = (NetworkImageView) main.findViewById(R.id.fram_owner_login_icon);
		assertTrue(icon.isShown());
		// The avatar address is built from the current host, which the base class pointed at the
		// local server.
		assertEquals("http://" + HttpMain.HOST + "/img/avatar_1.png", icon.getImageURL());
		// 购物车也从这里进
		click(main, R.id.frame_owner_re_shop);
		open(ShopBusActivity.class);
	}

	@Test
	public void backFromLoginWithBackHomeShowsTheHomeTab() {
		// Kept as a controller so that newIntent can later deliver the intent that brings the home
		// screen back.
		ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
		MainFrameActivity main = controller.get();
		click(main, R.id.main_tab_news);
		// The news tab hides the home content, so seeing it again below proves the back step
		// switched tabs.
		assertFalse(main.findViewById(R.id.home_center_scenery).isShown());
		// 未登录时地址页这样打开登录页
		launch(OwnerAdressActivity.class, null);
		NoLoginActivity login = open(NoLoginActivity.class);
		// This flag makes the back button below start the main screen.
		assertTrue(login.getIntent().getBooleanExtra(MyGlobalManager.BACK_HOME, false));
		click(login, R.id.pubtle_img_back);
		assertTrue(login.isFinishing());
		Intent home = nextStarted();
		assertEquals(MainFrameActivity.class.getName(), home.getComponent().getClassName());
		// Delivers the home intent to the existing main activity instead of creating a new one.
		controller.newIntent(home);
		waitUntil(() -> main.findViewById(R.id.home_center_scenery).isShown());
	}

	@Test
	public void registerWithTheSmsCaptchaThenLogin() {
		NoLoginActivity login = launch(NoLoginActivity.class, null);
		click(login, R.id.nologin_act_txt_rgst);
		// The login screen finishes when it opens registration, and registration starts a new
		// login screen later.
		assertTrue(login.isFinishing());
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.register_act_edt_phone, "13912345678");
		click(register, R.id.register_act_txt_captcha);
		// The disabled captcha button shows the request went out; the code is then read straight
		// from the server.
		waitUntil(() -> !register.findViewById(R.id.register_act_txt_captcha).isEnabled());
		type(register, R.id.register_act_edt_captcha, server.captchaFor("13912345678"));
		type(register, R.id.register_act_edt_nickname, "新游客");
		type(register, R.id.register_act_edt_pass, "abc123");
		click(register, R.id.register_act_txt_save);
		waitUntil(register::isFinishing);

		// Finishing registration started the login screen.
		login = open(NoLoginActivity.class);
		type(login, R.id.nologin_act_edt_user, "13912345678");
		type(login, R.id.nologin_act_edt_pass, "abc123");
		click(login, R.id.nologin_act_txt_login);
		waitUntil(login::isFinishing);
		assertEquals("新游客", pref("user_info_atlas"));
	}

	@Test
	public void newPasswordFromTheProfileThenLogin() {
		login();
		OwnerUserActivity user = launch(OwnerUserActivity.class, null);
		click(user, R.id.perinfo_act_linlay_resetpass);
		ForgetPassWordActivity forget = open(ForgetPassWordActivity.class);
		// The same screen opened from the profile carries a different title than in the
		// forgot-password check.
		assertEquals("修改密码", title(forget));
		type(forget, R.id.forget_act_edt_phone, PHONE);
		click(forget, R.id.forget_act_txt_getcapcha);
		waitUntil(() -> !forget.findViewById(R.id.forget_act_txt_getcapcha).isEnabled());
		type(forget, R.id.forget_act_edt_captcha, server.captchaFor(PHONE));
		click(forget, R.id.reset_act_txt_save);
		waitUntil(forget::isFinishing);

		ResetPasswordActivity reset = open(ResetPasswordActivity.class);
		assertEquals("修改密码", title(reset));
		type(reset, R.id.reset_act_edt_pass, "654321");
		type(reset, R.id.reset_act_edt_passaffirm, "654321");
		click(reset, R.id.reset_act_txt_save);
		waitUntil(reset::isFinishing);
		// A new password clears the stored token, so the user must log in again with it.
		assertEquals("", HttpMain.getToken());

		NoLoginActivity login = open(NoLoginActivity.class);
		type(login, R.id.nologin_act_edt_user, PHONE);
		type(login, R.id.nologin_act_edt_pass, "654321");
		click(login, R.id.nologin_act_txt_login);
		waitUntil(login::isFinishing);
	}

	@Test
	public void anExpiredTokenLeadsToLogin() {
		// A token value that the server rejects.
		SharePreferenceManager.getInstance().setValue("user_info_token", "expired");
		launch(MainFrameActivity.class, null);
		// The profile screen's request with this token gets the failure reply that starts
		// TokenFaildActivity.
		launch(OwnerUserActivity.class, null);
		Intent[] next = new Intent[1];
		// Assigns inside the condition because nextStarted removes the intent, which would
		// otherwise be lost.
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(TokenFaildActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("", HttpMain.getToken());
		TokenFaildActivity tokenFaild = Robolectric.buildActivity(TokenFaildActivity.class, next[0]).setup().get();
		// The button closes this screen and starts the login screen that open checks next.
		click(tokenFaild, R.id.dialog_textview_layout_btn_1);
		assertTrue(tokenFaild.isFinishing());
		open(NoLoginActivity.class);
	}
}
