/*
 * Drives the route flow. On the guide map, the test taps a spot and its go button, which opens the
 * route screen. That screen draws start and end markers from the location service's position to
 * the spot and shows walking distance and time. The walk button starts navigation, and its spoken
 * prompts are read back from SpeechSynthesizer.spoken(). Further cases check that clearing the
 * location yields a failure toast, and that navigation still speaks new prompts after a stop and
 * restart.
 */
package com.pelratix.qixian.maps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps.model.Marker;
import com.iflytek.cloud.SpeechSynthesizer;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.map.GuideVisitActivity;
import com.pelratix.qixian.ui.map.GuideVisitRouteActivity;
import com.pelratix.qixian.ui.map.NaviGpsActivity;
import com.pelratix.utils.LocationTools;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 路线 (GuideVisitRouteActivity) from the guide map's "去这里", then 导航 (NaviGpsActivity). */
public class RouteNaviTest extends MapsTestCase {

	@Test
	public void theWalkingRouteLeadsToNavigationWithSpokenPrompts() {
		GuideVisitActivity g = GuideVisitTest.openArea();
		// The opened area shows three markers. Waiting for them ensures 在中堂 is on the map before
		// it is tapped.
		waitUntil(() -> markers(g, R.id.guid_map).size() == 3);
		GuideVisitTest.tap(g, "在中堂");
		click(g, R.id.guide_lin_go);

		// The intent the go button produced is relaunched, so the route screen gets exactly the
		// extras the guide screen sent.
		GuideVisitRouteActivity r = launch(GuideVisitRouteActivity.class, started(GuideVisitRouteActivity.class));
		// The two markers, 起点 and 终点, appear only once the route has been planned.
		waitUntil(() -> markers(r, R.id.guid_route_map).size() == 2);
		// 从当前位置（定位服务）步行到在中堂
		Marker start = marker(r, R.id.guid_route_map, "起点");
		Marker end = marker(r, R.id.guid_route_map, "终点");
		// The start is the position from the location service and the end is the spot's
		// coordinates. The 1e-9 tolerance demands these exact four-decimal values.
		assertEquals(37.3580, start.getPosition().latitude, 1e-9);
		assertEquals(112.3355, start.getPosition().longitude, 1e-9);
		assertEquals(37.4265, end.getPosition().latitude, 1e-9);
		assertEquals(112.4325, end.getPosition().longitude, 1e-9);
		assertEquals("在中堂", text(r, R.id.pubtle_txt_name));
		// Together these imply a walking pace of about 5 km/h: 11.48 km over 137 minutes.
		assertEquals("距离:11.48km", text(r, R.id.route_walk_km));
		assertEquals("步行约137分钟", text(r, R.id.route_walk_hour));

		click(r, R.id.route_walk_native);
		Intent navi = started(NaviGpsActivity.class);
		// Navigation takes only string extras. The walk button sends type "2" and the end
		// coordinates as the same decimal strings the route used.
		assertEquals("2", navi.getStringExtra("native_spot_type"));
		assertEquals("37.4265", navi.getStringExtra("native_spot_end_lant"));
		assertEquals("112.4325", navi.getStringExtra("native_spot_end_long"));

		// 算路成功即开始导航，每条提示都读出来
		SpeechSynthesizer.spoken().clear();
		// The spoken list was cleared just before launch, so only this session's prompts are
		// compared.
		launch(NaviGpsActivity.class, navi);
		waitUntil(() -> SpeechSynthesizer.spoken().contains("到达目的地"));
		// This is an exact list: the ready prompt, then arrival, with nothing else spoken and no
		// dialog left showing.
		assertEquals(Arrays.asList("路径计算就绪", "到达目的地"), SpeechSynthesizer.spoken());
		assertEquals(false, busy());
	}

	@Test
	public void beforeTheFirstFixTheRouteSaysItFailed() {
		// Clearing the stored location means the route screen starts with no position, so planning
		// reports failure as a toast.
		LocationTools.getInstance().setLocation(null, null, null);
		// The route screen is launched directly, with the spot extras the guide screen would send.
		launch(GuideVisitRouteActivity.class, new Intent().putExtra("spot_bundle_name", "在中堂")
				.putExtra("spot_bundle_lant", "37.4265").putExtra("spot_bundle_long", "112.4325"));
		assertEquals("路线规划失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void comingBackToNavigationItsPromptsAreStillSpoken() {
		Intent navi = new Intent(RuntimeEnvironment.getApplication(), NaviGpsActivity.class).putExtra("native_spot_type", "2")
				.putExtra("native_spot_end_lant", "37.4265").putExtra("native_spot_end_long", "112.4325");
		// setup() runs create through resume, so route calculation and the first prompts happen
		// before the lifecycle cycle.
		ActivityController<NaviGpsActivity> c = Robolectric.buildActivity(NaviGpsActivity.class, navi).setup();
		waitUntil(() -> SpeechSynthesizer.spoken().contains("到达目的地"));
		// The activity goes through a full stop and restart before speech is checked again.
		c.pause().stop().restart().start().resume();
		SpeechSynthesizer.spoken().clear();
		// The navigation callback is called directly with a new prompt, to show it still reaches
		// speech after resuming.
		c.get().onGetNavigationText(1, "前方路口右转");
		assertEquals(Arrays.asList("前方路口右转"), SpeechSynthesizer.spoken());
	}
}
