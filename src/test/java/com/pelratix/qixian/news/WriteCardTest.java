/*
 * Exercises the post-writing screen. A logged-in user reaches it from the news tab's add button
 * and enters text, a role and an album picture. The picture is uploaded as soon as it is picked,
 * and the sent post is read back from the server's "social" records. Further cases cover an empty
 * post, a logged-out send, and a picture upload whose reply arrives after the screen is destroyed.
 */
package com.pelratix.qixian.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.WriteCardActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 写帖子: text, role and a picture from the album (postImage), sent with postSocialInfo. */
public class WriteCardTest extends NewsTestCase {

	@Test
	public void postsTextRoleAndAnAlbumPictureFromTheNewsTab() {
		login();
		Activity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_news);
		click(main, R.id.iv_title_tianjia);
		Intent intent = nextStarted();
		assertEquals(WriteCardActivity.class.getName(), intent.getComponent().getClassName());
		// setup() brings the screen to the resumed state with the intent the news tab produced.
		Activity write = Robolectric.buildActivity(WriteCardActivity.class, intent).setup().get();

		((EditText) write.findViewById(R.id.zhaodizhu_tiezi_content)).setText(" 古城 夜景&小吃 ");
		// Clicking nv selects the role, and the post carries role "1".
		click(write, R.id.nv);
		GridView grid = (GridView) write.findViewById(R.id.noScrollgridview);
		// Item 0 of the grid opens a dialog. Its local_upload option starts an ACTION_PICK for a
		// result.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.local_upload).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The picked URI must resolve to real image bytes, so a small PNG is registered for it
		// before the result is delivered.
		shadowOf(write.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture()));
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The grid goes from 1 item to 2 once the picked picture is added.
		waitUntil(() -> grid.getAdapter().getCount() == 2);
		// The upload happens on pick, before send, so one image record already exists.
		assertEquals(1, server.records("image").size());

		click(write, R.id.zhaodizhu_tiezi_btn_send);
		// The screen finishes once the post has been sent.
		waitUntil(write::isFinishing);
		List<JsonObject> posts = server.records("social");
		// The newest "social" record is the post just sent.
		JsonObject post = posts.get(posts.size() - 1);
		assertEquals("古城 夜景&小吃", post.get("content").getAsString());
		assertEquals("1", post.get("role").getAsString());
		assertEquals("1001", post.get("columnsCode").getAsString());
		// The post carries one picture URL for the one uploaded picture.
		assertEquals(1, post.getAsJsonArray("socialPictureUrls").size());
	}

	@Test
	public void sendsNothingWhenEmptyAndLogsInFirstWhenLoggedOut() {
		// This test does not log in, so a non-empty send must go to the login screen.
		Activity write = launch(WriteCardActivity.class, null);
		click(write, R.id.zhaodizhu_tiezi_btn_send);
		// Empty content is rejected with a toast, and no screen is started.
		assertEquals("发布内容不能为空，谢谢！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		((EditText) write.findViewById(R.id.zhaodizhu_tiezi_content)).setText("你好");
		click(write, R.id.zhaodizhu_tiezi_btn_send);
		assertEquals(NoLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The writing screen stays open behind the login screen.
		assertFalse(write.isFinishing());
	}

	@Test
	public void anUploadAnsweredAfterLeavingIsDropped() {
		ActivityController<WriteCardActivity> controller = Robolectric.buildActivity(WriteCardActivity.class).setup();
		WriteCardActivity write = controller.get();
		((GridView) write.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.local_upload).performClick();
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(write.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture()));
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The screen is destroyed after the upload was requested but before its reply is handled.
		controller.pause().stop().destroy();
		// The upload's reply is handled after destroy. The test passes if nothing throws, and the
		// server still stored the image.
		waitReply("postImage");
		assertEquals(1, server.records("image").size());
	}

	private static byte[] picture() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 40x30 ARGB bitmap compressed to PNG gives valid image bytes for the content resolver.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
