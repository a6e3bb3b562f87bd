/*
 * Drives the nearby-places screen under Robolectric, in two tests. The first goes from the home
 * screen's bank tile, through the phone list's first header entry, to the nearby list and then the
 * route screen. The second searches a keyword that finds nothing. Each activity is built from the
 * intent the previous one started, read back through its shadow, so the clicks must happen in this
 * order. Views are found by resource name through MResource, not by R constants.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.normetor.yellowpages.activity.NearbyPOIActivity;
import com.normetor.yellowpages.activity.PhoneListActivity;
import com.normetor.yellowpages.activity.RouteActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class NearbyPOITest {

	@Before
	public void setUp() {
		StandInHelper.start();
	}

	/**
	 * Resolves an id by its resource name, so one helper serves lookups on every screen.
	 */
	private static int id(String name) {
		return MResource.getIdByName("id", name);
	}

	private static String text(View row, String id) {
		return ((TextView) row.findViewById(id(id))).getText().toString();
	}

	@Test
	public void banksWithinTenKmOpenTheRoute() {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		home.findViewById(id("ll_bank")).performClick();
		PhoneListActivity list = Robolectric.buildActivity(PhoneListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		((ViewGroup) list.findViewById(id("ll"))).getChildAt(0).performClick();
		NearbyPOIActivity nearby = Robolectric.buildActivity(NearbyPOIActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("附近银行", text(nearby.getWindow().getDecorView(), "tv_title"));
		ListView lv = nearby.findViewById(id("lv"));
		// The nearby list fills after the search answers, so the test waits for a non-empty
		// adapter before counting rows; reading it earlier would see zero.
		StandInHelper.waitFor(() -> lv.getAdapter().getCount() > 0);

		// Expected rows in order of growing distance, with names and distance texts compared
		// exactly; the distance column changes from metres to kilometres, e.g. 607m then 1.43km.
		String[][] banks = { { "中国工商银行王府井支行", "607m" }, { "中国建设银行东单支行", "1.43km" },
				{ "中国银行西单支行", "2.79km" }, { "招商银行朝阳门支行", "2.83km" } };
		assertEquals(banks.length, lv.getAdapter().getCount());
		for (int i = 0; i < banks.length; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(banks[i][0], text(row, "tv_name"));
			assertEquals(banks[i][1], text(row, "tv_distance"));
		}

		// Clicking row 0 must start RouteActivity with the city extra; that intent is then built
		// into a real RouteActivity so its map overlays can be checked.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent intent = shadowOf(nearby).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("北京市", intent.getStringExtra("city"));
		RouteActivity route = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
		List<Overlay> markers = ((MapView) route.findViewById(id("bmapView"))).getMap().getOverlays();
		// Two markers: the first at 39.915,116.404 and the second at 39.914,116.411, compared as
		// latitude,longitude strings.
		assertEquals(2, markers.size());
		assertEquals("39.915,116.404", position(markers.get(0)));
		assertEquals("39.914,116.411", position(markers.get(1)));
	}

	/**
	 * Joins a marker's latitude and longitude with a comma; every overlay passed in must be a
	 * Marker, or the cast fails.
	 */
	private static String position(Overlay marker) {
		return ((Marker) marker).getPosition().latitude + "," + ((Marker) marker).getPosition().longitude;
	}

	@Test
	public void keywordWithoutPlacesShowsToast() {
		// Opens the nearby screen directly with keyWord and title extras, skipping the home and
		// phone-list steps.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyPOIActivity.class)
				.putExtra("keyWord", "博物馆").putExtra("title", "附近博物馆");
		NearbyPOIActivity nearby = Robolectric.buildActivity(NearbyPOIActivity.class, intent).setup().get();
		// An empty result shows up only as a toast, so the test waits for that text, then checks
		// that the list has an adapter with no rows.
		StandInHelper.waitFor(() -> "没有找到检索结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) nearby.findViewById(id("lv"))).getAdapter().getCount());
	}
}
