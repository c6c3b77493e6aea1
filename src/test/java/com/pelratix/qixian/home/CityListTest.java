/*
 * Drives CityListActivity against the area database held in ApplicationData, clearing the
 * visited-city history before each test so earlier choices never leak in. A choice is read back
 * through the activity's result, and the same choice must also be saved, so a second launch lists
 * it under history and HttpMain's cached city fields change. Separate tests cover the adapter's
 * letter headers and check that AreaDB lookups leave no cursor open by scanning the errors
 * ShadowCloseGuard records.
 */
package com.pelratix.qixian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.CityBean;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.qixian.database.AreaDB;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.CityListActivity;
import com.pelratix.qixian.ui.adapter.CityListAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

/** The city list: cities of area.db by pinyin, the visited cities, the search; a choice is kept and returned. */
public class CityListTest extends HomeTestCase {

	@Before
	public void noHistory() {
		ApplicationData.m_AreaDb.delelteHistoryCity();
	}

	/**
	 * Asserts that the activity finished with RESULT_OK and returns the HotCityBean stored under
	 * the hotCityBean extra; calling it before an item was tapped fails the result-code check.
	 */
	private static HotCityBean chosen(Activity cities) {
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertTrue(cities.isFinishing());
		return (HotCityBean) shadowOf(cities).getResultIntent().getSerializableExtra("hotCityBean");
	}

	@Test
	public void aListedCityIsReturnedAndRemembered() {
		Activity cities = launch(CityListActivity.class, null);
		ListView list = list(cities, R.id.city_list_lv);
		assertEquals(View.GONE, cities.findViewById(R.id.history_city_ll).getVisibility());
		assertEquals(1, rows(list));
		assertTrue(texts(list).containsAll(java.util.Arrays.asList("Q", "祁县")));

		list.performItemClick(null, 1, 0);
		HotCityBean city = chosen(cities);
		assertEquals("祁县", city.getName());
		assertEquals("140000/140700/140727", city.getProvince() + "/" + city.getCity() + "/" + city.getCounty());
		// 当前城市缓存（OnLine* 列表据此判断城市是否变了）
		assertEquals("112.330532", HttpMain.getCityMessage().get(4));
		assertEquals("37.358739", HttpMain.getCityMessage().get(5));

		// A second launch reads the saved history, so the history row turns visible and holds
		// exactly the one city chosen above; the @Before cleanup keeps it at one entry.
		Activity again = launch(CityListActivity.class, null);
		assertEquals(View.VISIBLE, again.findViewById(R.id.history_city_ll).getVisibility());
		assertEquals("[祁县]", texts(again.findViewById(R.id.history_city_gridview)).toString());
	}

	@Test
	public void searchShowsMatchesAndReturnsTheTappedOne() {
		Activity cities = launch(CityListActivity.class, null);
		View panel = cities.findViewById(R.id.my_city_search_list_ll);
		assertEquals(View.GONE, panel.getVisibility());
		click(cities, R.id.city_list_search_tv);
		assertEquals(View.VISIBLE, panel.getVisibility());

		((EditText) cities.findViewById(R.id.city_list_search_et)).setText("qi");
		ListView found = list(cities, R.id.my_search_list);
		assertEquals(1, rows(found));
		assertEquals(View.GONE, cities.findViewById(R.id.no_data_tv).getVisibility());
		found.performItemClick(null, 0, 0);
		// 县级的搜索结果带上级简称
		assertEquals("祁县-晋中", chosen(cities).getName());
	}

	/**
	 * Builds a bare CityBean with only an id, a name and a pinyin sort key set.
	 */
	private static CityBean city(String id, String name, String pinyin) {
		CityBean c = new CityBean();
		c.setId(id);
		c.setAreaname(name);
		c.setSortKey(pinyin);
		return c;
	}

	/**
	 * Binds a fresh row view for the position, with no convertView and no parent, and returns the
	 * visibility of its letter header.
	 */
	private static int header(CityListAdapter adapter, int position) {
		return adapter.getView(position, null, null).findViewById(R.id.city_list_item_tv_sortKey).getVisibility();
	}

	@Test
	public void eachLetterHeadsItsFirstCityInListOrderAndAfterNewData() {
		CityListAdapter adapter = new CityListAdapter(launch(CityListActivity.class, null));
		adapter.setItemsAndUpdate(Arrays.asList(city("1", "祁县", "qixian"), city("2", "渠家大院", "qujiadayuan")));
		// 先绑定第二行（列表不在顶部时）
		assertEquals(View.GONE, header(adapter, 1));
		assertEquals(View.VISIBLE, header(adapter, 0));
		// The new list replaces the old one, and its single city must show its header again, so
		// header state from the previous data must not carry over.
		adapter.setItemsAndUpdate(Arrays.asList(city("3", "清徐", "qingxu")));
		assertEquals(View.VISIBLE, header(adapter, 0));
	}

	@Test
	public void areaLookupsCloseTheirCursors() {
		// Clears earlier errors so that only resources opened by the three lookups below are
		// counted.
		ShadowCloseGuard.reset();
		AreaDB db = ApplicationData.m_AreaDb;
		assertEquals("140727", db.getAreaId("祁县"));
		assertEquals("140727", db.getAreaId("祁县", "140700"));
		assertEquals("祁县", db.getArea("140727"));
		// Each CloseGuard error carries the stack of the place that opened the unclosed resource;
		// any frame inside AreaDB fails the test, with that frame as the message.
		for (Throwable open : ShadowCloseGuard.getErrors())
			for (StackTraceElement at : open.getStackTrace())
				assertFalse(at.toString(), at.getClassName().equals(AreaDB.class.getName()));
	}
}
