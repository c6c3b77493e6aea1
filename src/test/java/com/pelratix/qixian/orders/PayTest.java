/*
 * Robolectric tests of PayActivity after a real booking flow and of PaySuccessFaileActivity.
 * payForBooking logs in, adds one more of the food on the booking screen, submits, and launches
 * PayActivity with the intent the booking started. PayTask's answer is static and decides the
 * outcome: unpaid by default, or paid once a test calls setTestAnswer. The result screen's state
 * is read back as the drawable resource its image was created from.
 */
package com.pelratix.qixian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.OwnerOrderManagerActivity;
import com.pelratix.qixian.ui.activity.PayActivity;
import com.pelratix.qixian.ui.activity.PaySuccessFaileActivity;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.SharePreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 支付订单 (PayActivity) after a booking: the order's methods, Alipay through the billing stand-in, WeChat; the result screen. */
public class PayTest extends OrdersTestCase {

	@After
	public void unpaidAgain() {
		// The answer is static in PayTask and would otherwise carry a paid answer into later
		// tests.
		PayTask.setTestAnswer(null);
	}

	/** Books two of the food and opens the pay screen with the intent the booking sends. */
	private Activity payForBooking() {
		login();
		Activity a = launch(MerchantSubmitOdersActivity.class, BookingTest.food());
		// tv_oders_zengjia raises the count from one to two, which gives the ￥30.00 checked below.
		click(a, R.id.tv_oders_zengjia);
		click(a, R.id.ll_submit_oders);
		return launch(PayActivity.class, started(PayActivity.class));
	}

	private static int state(Activity result) {
		// Returns the resource id the ImageView's drawable came from, to compare with pay_faile or
		// pay_success; this throws if there is no drawable.
		return shadowOf(((ImageView) result.findViewById(R.id.iv_pay_state)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void alipayAnswersUnpaidAndTheFailureShows() {
		Activity pay = payForBooking();
		assertEquals(2, ((ListView) pay.findViewById(R.id.payment_xlist)).getAdapter().getCount());
		assertEquals("确认支付    ￥30.00", text(pay, R.id.ll_pay));
		click(pay, R.id.ll_pay);
		Intent result = started(PaySuccessFaileActivity.class);
		// The default unpaid answer is passed to the result screen as "-2".
		assertEquals("-2", result.getStringExtra("pay_state"));
		assertEquals(R.drawable.pay_faile, state(launch(PaySuccessFaileActivity.class, result)));
	}

	@Test
	public void paidByTheTestsAnswerTheSuccessShowsAndLeadsToOrdersOrHome() {
		// Status 9000 in the answer leads to the success screen here.
		PayTask.setTestAnswer("resultStatus={9000};memo={};result={}");
		Activity pay = payForBooking();
		click(pay, R.id.ll_pay);
		Intent result = started(PaySuccessFaileActivity.class);
		Activity r = launch(PaySuccessFaileActivity.class, result);
		assertEquals(R.drawable.pay_success, state(r));
		click(r, R.id.look_order);
		started(OwnerOrderManagerActivity.class);
		// Opening the orders also finishes the result screen.
		assertTrue(r.isFinishing());

		// A new result screen is launched because r is already finishing.
		click(launch(PaySuccessFaileActivity.class, result), R.id.go_to_home);
		assertTrue(started(MainFrameActivity.class).getBooleanExtra("FROM_PAY", false));

		// 未登录时查看订单先登录
		SharePreferenceManager.getInstance().setValue("user_info_token", "");
		click(launch(PaySuccessFaileActivity.class, result), R.id.look_order);
		// With the token cleared, look_order starts NoLoginActivity with BACK_HOME set, not the
		// order list.
		assertTrue(started(NoLoginActivity.class).getBooleanExtra(MyGlobalManager.BACK_HOME, false));
	}

	@Test
	public void weChatWithoutItsAppShowsTheMessage() {
		Activity pay = payForBooking();
		((ListView) pay.findViewById(R.id.payment_xlist)).performItemClick(null, 1, 1);
		click(pay, R.id.ll_pay);
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		// Without the WeChat app nothing is started: only the toast shows.
		assertNull(nextStarted());
	}

	@Test
	public void backAfterBookingOnlyAsksAndItsOkLeaves() {
		Activity pay = payForBooking();
		// A complete back press needs both the down and the up event.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back only opens a confirm dialog, so the screen stays until its positive button is
		// tapped.
		assertFalse(pay.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void withoutExtrasPayAsksForLoginAndTheResultShowsNoState() {
		// A null intent carries no extras, and PayActivity then sends the user to login.
		launch(PayActivity.class, null);
		started(NoLoginActivity.class);
		// Without extras, no state image is set.
		assertNull(((ImageView) launch(PaySuccessFaileActivity.class, null).findViewById(R.id.iv_pay_state)).getDrawable());
	}
}
