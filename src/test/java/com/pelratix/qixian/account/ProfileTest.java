/*
 * Checks the profile screen reached from the owner tab. The server's user data is loaded into the
 * fields, edited and saved, with a new avatar either picked from the gallery or taken by the
 * camera. The avatar goes up first through postImage, and the saved user record must then point at
 * the file name the server stored, so both server collections are read after the save. The camera
 * test builds the screen on its own and passes the photo in through onActivityResult around a
 * pause and resume.
 */
package com.pelratix.qixian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The profile: read, edit and save, with a new avatar from the gallery or the camera. */
public class ProfileTest extends AccountTestCase {

	@Test
	public void readEditAndSaveWithAnAvatarFromTheGallery() {
		login();
		MainFrameActivity main = launch(MainFrameActivity.class, null);
		click(main, R.id.main_tab_owner);
		click(main, R.id.frame_owner_re_info);
		OwnerUserActivity user = open(OwnerUserActivity.class);
		// The fields fill in only after the user details arrive, so the test waits on the nickname
		// before reading the others.
		waitUntil(() -> "祁县游客".equals(text(user, R.id.perinfo_act_edt_nick)));
		assertEquals("游客", text(user, R.id.person_edi_username));
		assertEquals(PHONE, text(user, R.id.perinfo_act_txt_phone));
		assertEquals("guest@qixian.example", text(user, R.id.perinfo_act_edt_postbox));
		assertTrue(((RadioButton) user.findViewById(R.id.perinfo_act_radbtn_boy)).isChecked());

		click(user, R.id.perinfo_act_relay_photo);
		// The photo row opens a chooser dialog, and its local_upload button starts the pick intent
		// whose answer is faked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.local_upload).performClick();
		Intent pick = shadowOf(user).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// A stream must be registered for the URI, or reading the picked image would find no data.
		// Three bytes are enough because only the upload is checked, not the picture.
		shadowOf(user.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		// Waiting for the postImage reply puts the save below after the upload, so the avatar
		// field can already carry the stored file.
		waitReply("postImage");

		type(user, R.id.perinfo_act_edt_nick, "老王");
		type(user, R.id.perinfo_act_edt_postbox, "wang@qixian.example");
		click(user, R.id.perinfo_act_radbtn_girl);
		click(user, R.id.perinfo_act_txt_saveinfo);
		waitUntil(user::isFinishing);
		assertEquals("保存成功", toast());
		JsonObject saved = server.records("user").get(0);
		assertEquals("老王", saved.get("nickname").getAsString());
		assertEquals("游客", saved.get("userName").getAsString());
		assertEquals("wang@qixian.example", saved.get("email").getAsString());
		// The girl button is saved as gender "2"; the boy button was the one checked on load.
		assertEquals("2", saved.get("gender").getAsString());
		String fileName = server.records("image").get(0).get("fileName").getAsString();
		// The saved avatar is the literal prefix ending in /img/ followed by the file name the
		// image upload stored.
		assertEquals("http://HOST/img/" + fileName, saved.get("avatar").getAsString());
	}

	@Test
	public void aCameraPhotoIsUploadedAndEditsOutliveTheReturn() {
		login();
		// Built directly rather than through the main frame, so the camera result of request 1
		// goes straight to this screen.
		ActivityController<OwnerUserActivity> controller = Robolectric.buildActivity(OwnerUserActivity.class).setup();
		OwnerUserActivity user = controller.get();
		waitUntil(() -> "祁县游客".equals(text(user, R.id.perinfo_act_edt_nick)));
		type(user, R.id.perinfo_act_edt_nick, "老王");

		// the camera (request 1) answers with the photo in the result intent
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The pause before and the resume after the result follow the order Android uses on return
		// from the camera: the screen is paused while the camera runs, gets onActivityResult, then
		// resumes.
		controller.pause();
		shadowOf(user).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		controller.resume();
		waitReply("postImage");
		// The caller's bitmap must still be usable after the upload, so the screen must not
		// recycle it.
		assertFalse(photo.isRecycled());

		click(user, R.id.perinfo_act_txt_saveinfo);
		waitUntil(user::isFinishing);
		// The nickname typed before the camera return is still there after resume, so resuming did
		// not bring back the server's value.
		assertEquals("老王", text(user, R.id.perinfo_act_edt_nick));
		JsonObject saved = server.records("user").get(0);
		assertEquals("老王", saved.get("nickname").getAsString());
		String fileName = server.records("image").get(0).get("fileName").getAsString();
		assertEquals("http://HOST/img/" + fileName, saved.get("avatar").getAsString());
	}
}
