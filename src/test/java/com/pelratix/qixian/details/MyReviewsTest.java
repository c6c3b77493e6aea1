/*
 * Drives the reviews screen, keyed by the type and id extras, against the server's review records.
 * rows counts only data rows, because XListView adds header and footer views to the count. The
 * tests check pages of ten, a load-more that appends the next page, a refresh that starts over at
 * the first page, and that a short or empty result ends the list.
 */
package com.pelratix.qixian.details;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.MyReviewsActivity;

import me.maxwin.view.XListView;

import org.junit.Test;

/** 点评 (type, id): reviews paged by 10, loaded more and refreshed. */
public class MyReviewsTest extends DetailsTestCase {

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Adds n reviews keyed by field (shopId for shops), each with its own content and name, so
	 * every row is distinct.
	 */
	private void addReviews(String field, String id, int n) {
		for (int i = 0; i < n; i++) {
			JsonObject r = new JsonObject();
			r.addProperty(field, id);
			r.addProperty("content", "点评" + i);
			r.addProperty("rname", "游客" + i);
			r.addProperty("rtime", "2015-01-" + (10 + i));
			r.addProperty("rscore", "4");
			server.records("review").add(r);
		}
	}

	@Test
	public void shopReviewsArePagedByTenAndRefreshStartsOver() {
		// Shop 101 already has 3 reviews, so adding 9 makes 12. The first page shows 10, load-more
		// adds the remaining 2, and refresh goes back to 10.
		addReviews("shopId", "101", 9);
		Activity a = launch(MyReviewsActivity.class, new Intent().putExtra("type", "2").putExtra("id", "101"));
		XListView list = (XListView) a.findViewById(R.id.my_reviews_list);
		waitUntil(() -> rows(list) == 10);
		assertEquals("点评", text(a, R.id.pubtle_txt_name));

		((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
		waitUntil(() -> rows(list) == 12);

		((XListView.IXListViewListener) a).onRefresh();
		waitUntil(() -> rows(list) == 10);
	}

	@Test
	public void productReviewsEndOnAShortPageAndAnUnknownProductHasNone() {
		Activity a = launch(MyReviewsActivity.class, new Intent().putExtra("type", "1").putExtra("id", "421"));
		ListView list = (ListView) a.findViewById(R.id.my_reviews_list);
		// A single review is less than a page, so the footer is hidden and no further page is
		// offered.
		waitUntil(() -> rows(list) == 1 && !list.findViewById(R.id.xlistview_footer_content).isShown());

		Activity none = launch(MyReviewsActivity.class, new Intent().putExtra("type", "1").putExtra("id", "999"));
		ListView empty = (ListView) none.findViewById(R.id.my_reviews_list);
		// The row count is already 0 before any reply, so the header time changing to 刚刚 is what
		// shows the empty answer was handled.
		waitUntil(() -> "刚刚".equals(((TextView) empty.findViewById(R.id.xlistview_header_time)).getText().toString()));
		assertEquals(0, rows(empty));
	}
}
