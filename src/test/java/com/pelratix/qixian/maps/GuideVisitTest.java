/*
 * Opens GuideVisitActivity for one scenic area, waits for markers on the guid_map map, then zooms,
 * taps markers and switches tabs, checking marker counts, snippets, the details bar and which
 * activity a button starts. openArea passes the area's id, name and coordinates as extras; tap
 * calls the activity's marker listener and then idles the main looper, so work it posted has run
 * before the assertions. Other tests clear the place records, unset the location, or leave out the
 * area coordinates so that the saved city centre is used instead.
 */
package com.pelratix.qixian.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.model.Marker;
import com.iflytek.cloud.SpeechSynthesizer;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.GuideRestaurantDetailsAcitivity;
import com.pelratix.qixian.ui.activity.HotelDetailsActivity;
import com.pelratix.qixian.ui.activity.SceneSpotDetailsActivity;
import com.pelratix.qixian.ui.map.GuideVisitActivity;
import com.pelratix.qixian.ui.map.GuideVisitRouteActivity;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.SharePreferenceManager;

import java.util.Arrays;

import org.junit.Test;

/** 导览 (GuideVisitActivity): markers of the area's places, grouped by zoom, and where a marker leads. */
public class GuideVisitTest extends MapsTestCase {

	/** 乔家大院 as SceneAreaDetailsActivity opens its guide map. */
	static GuideVisitActivity openArea() {
		Intent i = new Intent().putExtra("spot_bundle_id", "101").putExtra("spot_bundle_name", "乔家大院")
				.putExtra("spot_bundle_lant", "37.4262").putExtra("spot_bundle_long", "112.4327");
		return launch(GuideVisitActivity.class, i);
	}

	static void tap(GuideVisitActivity a, String title) {
		a.onMarkerClick(marker(a, R.id.guid_map, title));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSpotsGroupAsTheMapZoomsOutWithTheirInfoWindows() {
		GuideVisitActivity a = openArea();
		// 数据到后镜头移到标注处（最大级别），三个景点各自一个标注，snippet 是离当前位置的距离
		waitUntil(() -> markers(a, R.id.guid_map).size() == 3);
		Marker one = marker(a, R.id.guid_map, "在中堂");
		assertEquals("11.48km", one.getSnippet());
		// The info window shows the marker's title and then its snippet.
		assertEquals(Arrays.asList("在中堂", "11.48km"), texts(a.getInfoWindow(one)));

		// 缩小到 17 级：两个相近的并成一组；16 级：三个并成一组
		click(a, R.id.guid_img_zoom_out);
		// Two clicks down from the maximum reach 17 and a third reaches 16, so each click lowers
		// the zoom by one level from 19.
		click(a, R.id.guid_img_zoom_out);
		assertEquals(2, markers(a, R.id.guid_map).size());
		click(a, R.id.guid_img_zoom_out);
		assertEquals(1, markers(a, R.id.guid_map).size());
		Marker group = markers(a, R.id.guid_map).get(0);
		// A group's snippet joins the member names with commas, in the same order its info-window
		// list shows them.
		assertEquals("在中堂,百寿图照壁,民俗博物馆", group.getSnippet());
		ListView names = (ListView) a.getInfoWindow(group).findViewById(R.id.com_infowindow_view_listview);
		assertEquals(3, names.getAdapter().getCount());
		assertEquals("百寿图照壁", names.getAdapter().getItem(1));

		// 点聚合标注只弹列表，不出详情栏
		a.onMarkerClick(group);
		assertTrue(group.isInfoWindowShown());
		assertEquals(View.GONE, a.findViewById(R.id.guid_ll_details).getVisibility());

		// Three zoom-in clicks return to the starting level, so the group splits back into three
		// markers.
		click(a, R.id.guid_img_zoom_in);
		click(a, R.id.guid_img_zoom_in);
		click(a, R.id.guid_img_zoom_in);
		assertEquals(3, markers(a, R.id.guid_map).size());
	}

	@Test
	public void aMarkerOfEachKindLeadsToItsDetailsAndTheRoute() {
		GuideVisitActivity a = openArea();
		waitUntil(() -> markers(a, R.id.guid_map).size() == 3);
		tap(a, "在中堂");
		assertEquals(View.VISIBLE, a.findViewById(R.id.guid_ll_details).getVisibility());
		// The details bar shows the same distance as the snippet, prefixed with 距离:.
		assertEquals("距离:11.48km", text(a, R.id.guid_spot_km));
		click(a, R.id.guide_lin_go);
		Intent route = started(GuideVisitRouteActivity.class);
		assertEquals("在中堂", route.getStringExtra("spot_bundle_name"));
		// The route gets the spot's own coordinates, not the area's 37.4262 and 112.4327.
		assertEquals("37.4265", route.getStringExtra("spot_bundle_lant"));
		assertEquals("112.4325", route.getStringExtra("spot_bundle_long"));
		click(a, R.id.guide_lin_details);
		Intent spot = started(SceneSpotDetailsActivity.class);
		assertEquals("301", spot.getStringExtra("spot_bundle_id"));

		// 景点详情的语音导览朗读简介
		SceneSpotDetailsActivity s = launch(SceneSpotDetailsActivity.class, spot);
		waitUntil(() -> text(s, R.id.act_scene_spot_content).startsWith("在中堂是乔家大院的堂号"));
		// Cleared so that only text spoken after the click is compared.
		SpeechSynthesizer.spoken().clear();
		click(s, R.id.view_music_img_player);
		assertEquals(Arrays.asList(text(s, R.id.act_scene_spot_content)), SpeechSynthesizer.spoken());

		// 美食、酒店：范围内的商家，详情按各自的 id
		a.onMapClick(null);
		click(a, R.id.guid_tv_two);
		waitUntil(() -> marker(a, R.id.guid_map, "乔家堡农家饭庄") != null);
		assertEquals(1, markers(a, R.id.guid_map).size());
		tap(a, "乔家堡农家饭庄");
		click(a, R.id.guide_lin_details);
		// The restaurant detail takes product_id, while the hotel detail below takes partyId.
		assertEquals("205", started(GuideRestaurantDetailsAcitivity.class).getStringExtra("product_id"));

		a.onMapClick(null);
		click(a, R.id.guid_tv_three);
		waitUntil(() -> marker(a, R.id.guid_map, "乔家堡民俗客栈") != null);
		tap(a, "乔家堡民俗客栈");
		click(a, R.id.guide_lin_details);
		assertEquals("201", started(HotelDetailsActivity.class).getStringExtra("partyId"));

		// 周边（加油）：2 公里内的加油站，没有详情
		a.onMapClick(null);
		click(a, R.id.guid_tv_more);
		click(a, R.id.pop_list_tv_item1);
		waitUntil(() -> marker(a, R.id.guid_map, "东观加油站") != null);
		assertEquals(1, markers(a, R.id.guid_map).size());
		tap(a, "东观加油站");
		assertEquals("东观加油站", text(a, R.id.guid_spot_name));
		// The details button is INVISIBLE rather than GONE, so it still takes its place in the bar
		// for a place without details.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.guide_lin_details).getVisibility());
	}

	@Test
	public void anAreaWithNoPlacesShowsAnEmptyMapAtTheArea() {
		server.records("spot").clear();
		server.records("seller").clear();
		server.records("poi").clear();
		GuideVisitActivity a = openArea();
		// busy() is awaited after the first load and after every tab, so each marker count is read
		// after its reply rather than before.
		waitUntil(() -> !busy());
		for (int tab : new int[] { R.id.guid_tv_two, R.id.guid_tv_three, R.id.pop_list_tv_item3 }) {
			click(a, tab);
			waitUntil(() -> !busy());
			assertEquals(0, markers(a, R.id.guid_map).size());
		}
		// With no markers to frame, the camera stays on the area's latitude at zoom 10.
		assertEquals(37.4262, map(a, R.id.guid_map).getCameraPosition().target.latitude, 1e-9);
		assertEquals(10, map(a, R.id.guid_map).getCameraPosition().zoom, 0);
		assertEquals(View.GONE, a.findViewById(R.id.guid_ll_details).getVisibility());
	}

	@Test
	public void beforeTheFirstFixTheSpotsShowWithoutADistance() {
		// A null location means no fix yet, so both the snippet and the details bar show 定位失败
		// instead of a distance.
		LocationTools.getInstance().setLocation(null, null, null);
		GuideVisitActivity a = openArea();
		waitUntil(() -> markers(a, R.id.guid_map).size() == 3);
		assertEquals("定位失败", marker(a, R.id.guid_map, "在中堂").getSnippet());
		tap(a, "在中堂");
		assertEquals("定位失败", text(a, R.id.guid_spot_km));
	}

	@Test
	public void withoutTheAreaCoordinatesTheCityCentreBoundsTheSearch() {
		// Without the area extras, the saved city-centre coordinates bound the food search, and
		// only 古城面食坊 is found.
		SharePreferenceManager.getInstance().setValue("file_city_lon", "112.3355");
		SharePreferenceManager.getInstance().setValue("file_city_lat", "37.3580");
		GuideVisitActivity a = launch(GuideVisitActivity.class,
				new Intent().putExtra("spot_bundle_id", "101").putExtra("spot_bundle_name", "乔家大院"));
		waitUntil(() -> markers(a, R.id.guid_map).size() == 3);
		click(a, R.id.guid_tv_two);
		waitUntil(() -> marker(a, R.id.guid_map, "古城面食坊") != null);
		assertEquals(1, markers(a, R.id.guid_map).size());
	}
}
