/*
 * Opens the reviews screen in type "3" for post 601. It checks that the title reads 回复 and that
 * the post's two replies from the server are listed, including a known reply text.
 */
package com.pelratix.qixian.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.MyReviewsActivity;

import org.junit.Test;

/** MyReviewsActivity type 3: the replies to a post (postSocialReviews, contentId). */
public class RepliesTest extends NewsTestCase {

	@Test
	public void listsTheRepliesOfAPost() {
		// Both extras are strings. Type "3" selects the replies mode, and the id selects the post.
		Activity activity = launch(MyReviewsActivity.class,
				new Intent().putExtra("type", "3").putExtra("id", "601"));
		assertEquals("回复", ((TextView) activity.findViewById(R.id.pubtle_txt_name)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.my_reviews_list);
		waitUntil(() -> rows(list) == 2);
		assertTrue(texts(list).contains("百寿图那面墙一定要看。"));
	}
}
