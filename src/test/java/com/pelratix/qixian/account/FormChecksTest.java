/*
 * Checks that forms refuse bad input with a toast and stay open. Login and register need every
 * field, a valid mobile number and a six-character password. Forgot-password needs a valid mobile
 * number, and reset needs two equal passwords, compared case-sensitively. New addresses need a
 * receiver, a phone and a province, and feedback needs both text and a valid mobile number. The
 * profile needs a nickname under 15 characters and an email. Where the server could record an
 * attempt, the test also checks that nothing was recorded.
 */
package com.pelratix.qixian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What the forms check before they send: empty fields, phone numbers, the two passwords. */
public class FormChecksTest extends AccountTestCase {

	/** Taps id and expects the toast and the screen still open. */
	private static void refused(Activity activity, int id, String message) {
		// Resetting first means an earlier toast cannot satisfy the check.
		ShadowToast.reset();
		click(activity, id);
		assertEquals(message, toast());
		// Still open means the screen did not finish as it would after a successful send.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loginAndRegisterNeedEveryFieldAndAMobileNumber() {
		NoLoginActivity login = launch(NoLoginActivity.class, null);
		refused(login, R.id.nologin_act_txt_login, "请输入手机号");
		type(login, R.id.nologin_act_edt_user, PHONE);
		// The test expects a password of spaces to be refused as missing.
		type(login, R.id.nologin_act_edt_pass, "   ");
		refused(login, R.id.nologin_act_txt_login, "请输入密码");

		RegisterActivity register = launch(RegisterActivity.class, null);
		// Ten digits, one short of a mobile number.
		type(register, R.id.register_act_edt_phone, "1391234567");
		refused(register, R.id.register_act_txt_captcha, "请输入正确的手机号");
		// No captcha exists for the refused number, so no request reached the server.
		assertNull(server.captchaFor("1391234567"));
		type(register, R.id.register_act_edt_phone, "13912345678");
		refused(register, R.id.register_act_txt_save, "请输入验证码");
		type(register, R.id.register_act_edt_captcha, "123456");
		// Five characters, one under the minimum that the toast states.
		type(register, R.id.register_act_edt_pass, "abc12");
		refused(register, R.id.register_act_txt_save, "密码长度不能小于6位");

		ForgetPassWordActivity forget = launch(ForgetPassWordActivity.class, null);
		assertEquals("找回密码", title(forget));
		// Eleven digits, but the leading 2 makes the check refuse it as a mobile number.
		type(forget, R.id.forget_act_edt_phone, "23800000000");
		refused(forget, R.id.forget_act_txt_getcapcha, "请输入正确的手机号");
		assertNull(server.captchaFor("23800000000"));
	}

	@Test
	public void theTwoNewPasswordsMustBeTheSame() {
		ResetPasswordActivity reset = launch(ResetPasswordActivity.class, null);
		type(reset, R.id.reset_act_edt_pass, "abc123");
		type(reset, R.id.reset_act_edt_passaffirm, "abc124");
		refused(reset, R.id.reset_act_txt_save, "两次密码不一致");
		// Differs only in letter case and is still refused, so the comparison is case-sensitive.
		type(reset, R.id.reset_act_edt_passaffirm, "ABC123");
		refused(reset, R.id.reset_act_txt_save, "两次密码不一致");
	}

	@Test
	public void anAddressNeedsEveryField() {
		login();
		OwnerAdressNewActivity add = launch(OwnerAdressNewActivity.class, null);
		// Fields are checked in screen order, one toast per tap, so filling each field reveals the
		// next missing one.
		refused(add, R.id.owner_btn_save, "收货人不能为空");
		type(add, R.id.owner_adres_edi_receive, "王五");
		refused(add, R.id.owner_btn_save, "联系方式不能为空");
		type(add, R.id.owner_adres_edi_phone, "13911112222");
		refused(add, R.id.owner_btn_save, "请完善省份信息");
	}

	@Test
	public void feedbackNeedsAMobileNumberAndText() {
		OwnerSubmitActivity submit = launch(OwnerSubmitActivity.class, null);
		type(submit, R.id.owner_submit_suggest, "很好");
		refused(submit, R.id.owner_submit_sent_btn, "请输入正确的手机号");
		// A single space counts as no suggestion; now that the phone is valid, the combined
		// message shows instead.
		type(submit, R.id.owner_submit_suggest, " ");
		type(submit, R.id.owner_submit_contact_tv, PHONE);
		refused(submit, R.id.owner_submit_sent_btn, "请输入建议和联系方式，才能正确提交，谢谢！");
		// Neither refused send created a feedback record.
		assertEquals(0, server.records("feedback").size());
	}

	@Test
	public void theProfileNeedsANicknameUnder15AndAnEmail() {
		login();
		OwnerUserActivity user = launch(OwnerUserActivity.class, null);
		// Waits until the loaded profile is on screen before editing the fields.
		waitUntil(() -> PHONE.equals(text(user, R.id.perinfo_act_txt_phone)));
		type(user, R.id.perinfo_act_edt_nick, "");
		refused(user, R.id.perinfo_act_txt_saveinfo, "昵称不得为空");
		// Fifteen characters are refused, and the fourteen below pass the length check.
		type(user, R.id.perinfo_act_edt_nick, "一二三四五六七八九十一二三四五");
		refused(user, R.id.perinfo_act_txt_saveinfo, "昵称过长，请修改");
		type(user, R.id.perinfo_act_edt_nick, "一二三四五六七八九十一二三四");
		type(user, R.id.perinfo_act_edt_postbox, "");
		refused(user, R.id.perinfo_act_txt_saveinfo, "电子邮箱不得为空");
	}
}
