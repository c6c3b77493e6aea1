/*
 * Opens the share sheet from the about screen, either by tapping its share icon or by calling
 * showShareDialog directly with an empty picture argument, and taps the sheet's first target. Each
 * test then waits for the share-cancelled toast and requires that no dialog is left showing, so a
 * progress dialog that stays open after a picture-less share fails assertNull.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.HomeAboutActivity;
import com.pelratix.qixian.ui.manager.MyDialogManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** MyDialogManager's share sheet, as 关于我们 opens it: QQ, 微博, QQ空间; QQ goes to the QQ SDK. */
public class ShareDialogTest extends DetailsTestCase {

	@Test
	public void theShareSheetSharesToQq() {
		Activity a = launch(HomeAboutActivity.class, null);
		// The share icon becomes visible only after the screen has loaded, so the test waits for
		// it before clicking.
		waitUntil(() -> a.findViewById(R.id.pubtle_img_sendnote).getVisibility() == View.VISIBLE);
		click(a, R.id.pubtle_img_sendnote);
		GridView grid = (GridView) shownDialog().findViewById(R.id.dialog_share_gridview);
		// The grid must list exactly three targets, so adding or removing a target changes this
		// count.
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		// 没装 QQ 的替身：用户取消
		waitUntil(() -> ShadowToast.showedToast(a.getString(R.string.share_canceled)));
		assertNull(shownDialog());
	}

	@Test
	public void aShareWithoutAPictureClosesItsProgressDialog() {
		HomeAboutActivity a = launch(HomeAboutActivity.class, null);
		MyDialogManager.getManagerInstance().showShareDialog(a, null, "http://HOST/html/share", "", "游祁县", "祁县", "");
		((GridView) shownDialog().findViewById(R.id.dialog_share_gridview)).performItemClick(null, 0, 0);
		waitUntil(() -> ShadowToast.showedToast(a.getString(R.string.share_canceled)));
		assertNull(shownDialog());
	}
}
