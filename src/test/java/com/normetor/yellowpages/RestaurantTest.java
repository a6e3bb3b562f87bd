/*
 * Walks the nearby-restaurant flow under Robolectric. The food tile's phone list opens
 * NearbyDelicaciesActivity, whose pull-to-refresh list pages its results, changes radius through a
 * popup, and opens DelicaciesActivity and then RouteActivity. Other tests build the restaurant
 * screen directly, with a chosen standin.location value. They cover bad coordinates, no fix, a
 * restaurant without stars, and destroying the screen mid-search. tearDown restores the property
 * to StandInHelper.LOCATION so one test's position does not leak into the next.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.DelicaciesActivity;
import com.normetor.yellowpages.activity.NearbyDelicaciesActivity;
import com.normetor.yellowpages.activity.PhoneListActivity;
import com.normetor.yellowpages.activity.RouteActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.bean.Restaurant;
import com.normetor.yellowpages.swiperefresh.PullToRefreshListView;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

	@Before
	public void setUp() {
		StandInHelper.start();
	}

	@After
	public void tearDown() {
		System.setProperty("standin.location", StandInHelper.LOCATION);
	}

	private static int id(String name) {
		return MResource.getIdByName("id", name);
	}

	private static String text(View row, String name) {
		return ((TextView) row.findViewById(id(name))).getText().toString();
	}

	/** Restaurant rows in the list, without its header and footer. */
	private static int rows(ListView lv) {
		// A null adapter counts as zero rows, so this can be polled before the first answer
		// arrives.
		return lv.getAdapter() == null ? 0
				: lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Picks the radius button in the title's popup. */
	private static void radius(Activity screen, String button) {
		screen.findViewById(id("tv_title_right")).performClick();
		shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id(button)).performClick();
	}

	/** Scrolls to the list's end and drags up there as a finger would. */
	private static void pullUp(PullToRefreshListView pull) {
		ListView lv = pull.getRefreshableView();
		// Index of the last restaurant row, e.g. one header and one footer around 10 rows give a
		// count of 12 and index 12-1-1 = 10.
		int lastRow = lv.getCount() - 1 - lv.getFooterViewsCount();
		lv.setSelection(lastRow);
		// Waits until layout shows that row before the drag begins.
		StandInHelper.waitFor(() -> lv.getLastVisiblePosition() >= lastRow);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 20;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 20 px, 10 ms apart, carry the finger 200 px up from 20 px above the bottom
		// before it lifts.
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x, y - i * 20, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x,
				y - 200, 0));
	}

	@Test
	public void foodTileListsPagesRadiusDetailsAndRoute() {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		home.findViewById(id("ll_delicacies")).performClick();
		Intent phoneIntent = shadowOf(home).getNextStartedActivity();
		// The food tile must pass phoneId 119 to the phone list.
		assertEquals(119, phoneIntent.getIntExtra("phoneId", 0));
		PhoneListActivity phones = Robolectric.buildActivity(PhoneListActivity.class, phoneIntent)
				.setup().get();
		View entry = ((LinearLayout) phones.findViewById(id("ll"))).getChildAt(0);
		assertEquals("附近美食", text(entry, "tv_name"));
		entry.performClick();
		NearbyDelicaciesActivity nearby = Robolectric.buildActivity(NearbyDelicaciesActivity.class,
				shadowOf(phones).getNextStartedActivity()).setup().get();
		PullToRefreshListView pull = nearby.findViewById(id("pull_refresh_list"));
		ListView lv = pull.getRefreshableView();

		// First page within 500 m, nearest first, with distances from the location.
		StandInHelper.waitFor(() -> rows(lv) == 10 && lv.getChildCount() > 1);
		View first = lv.getChildAt(1);
		assertEquals("东来顺饭庄(王府井店)", text(first, "tv_name"));
		assertTrue(text(first, "tv_distance").startsWith("距离：120m"));
		assertEquals("人均：120元", text(first, "tv_price"));

		// Pulling up at the end appends page 2; past the end the list stays.
		pullUp(pull);
		StandInHelper.waitFor(() -> rows(lv) == 14);
		// A pull past the last page shows the no-result toast and keeps the 14 rows, page 1's 10
		// plus page 2's 4.
		pullUp(pull);
		StandInHelper.waitFor(() -> ShadowToast.showedToast("查询无结果!"));
		assertEquals(14, rows(lv));

		// 5 km in the popup starts again from page 1 with that radius.
		radius(nearby, "rb_d");
		// The new radius resets to page 1's 10 rows; one pull adds 8 more for 18, and position 18
		// holds the last of them because position 0 is the header.
		StandInHelper.waitFor(() -> rows(lv) == 10);
		pullUp(pull);
		StandInHelper.waitFor(() -> rows(lv) == 18);
		assertEquals("九门小吃", ((Restaurant) lv.getItemAtPosition(18)).getName());

		// A row opens its details; navigation opens the route to it.
		lv.setSelection(1);
		StandInHelper.waitFor(() -> lv.getFirstVisiblePosition() <= 1);
		// The child index is the position minus the first visible position, so the clicked view is
		// the one that is showing position 1.
		lv.performItemClick(lv.getChildAt(1 - lv.getFirstVisiblePosition()), 1, 0);
		Intent detailIntent = shadowOf(nearby).getNextStartedActivity();
		Activity details = Robolectric.buildActivity(DelicaciesActivity.class, detailIntent)
				.setup().get();
		assertEquals("东来顺饭庄(王府井店)", text(details.getWindow().getDecorView(), "tv_name"));
		details.findViewById(id("tv_title_right")).performClick();
		Intent route = shadowOf(details).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
		// The route receives the restaurant's point as lat and lon and the point searched from as
		// locLat and locLon, each compared to within 1e-6.
		assertEquals(39.914281, route.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(116.405055, route.getDoubleExtra("lon", 0), 1e-6);
		assertEquals(39.915, route.getDoubleExtra("locLat", 0), 1e-6);
		assertEquals(116.404, route.getDoubleExtra("locLon", 0), 1e-6);
		assertEquals("北京市", route.getStringExtra("city"));
	}

	@Test
	public void unusablePositionGetsTheWrongPositionToast() {
		// A longitude of 200 is out of range: the screen must show the wrong-position and
		// no-result toasts, close its dialog and list nothing.
		System.setProperty("standin.location", "39.9150,200,北京市");
		NearbyDelicaciesActivity nearby = Robolectric.buildActivity(NearbyDelicaciesActivity.class)
				.setup().get();
		StandInHelper.waitFor(() -> ShadowToast.showedToast("错误的经纬度"));
		assertTrue(ShadowToast.showedToast("查询无结果!"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PullToRefreshListView pull = nearby.findViewById(id("pull_refresh_list"));
		assertEquals(0, rows(pull.getRefreshableView()));
	}

	@Test
	public void withoutAFixRadiusAndPullSearchNothing() {
		// An empty property means no fix, so the radius change and the pull must leave the list
		// empty; settle runs before the rows are counted.
		System.setProperty("standin.location", "");
		NearbyDelicaciesActivity nearby = Robolectric.buildActivity(NearbyDelicaciesActivity.class)
				.setup().get();
		StandInHelper.waitFor(() -> ShadowToast.showedToast("无法获得位置信息!"));
		radius(nearby, "rb_b");
		PullToRefreshListView pull = nearby.findViewById(id("pull_refresh_list"));
		pullUp(pull);
		StandInHelper.settle();
		assertEquals(0, rows(pull.getRefreshableView()));
	}

	@Test
	public void aRestaurantWithoutStarsEndsThePage() {
		// the second restaurant there has no stars yet
		System.setProperty("standin.location", "31.2260,121.4920,上海市");
		NearbyDelicaciesActivity nearby = Robolectric.buildActivity(NearbyDelicaciesActivity.class)
				.setup().get();
		ListView lv = ((PullToRefreshListView) nearby.findViewById(id("pull_refresh_list")))
				.getRefreshableView();
		// The closing of the latest dialog marks the end of the load; one row remains, the
		// restaurant listed before the one without stars.
		StandInHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, rows(lv));
		assertEquals("南翔馒头店(豫园店)", ((Restaurant) lv.getItemAtPosition(1)).getName());
	}

	@Test
	public void closedWhileLoadingAnotherRadius() {
		ActivityController<NearbyDelicaciesActivity> screen = Robolectric
				.buildActivity(NearbyDelicaciesActivity.class).setup();
		NearbyDelicaciesActivity nearby = screen.get();
		ListView lv = ((PullToRefreshListView) nearby.findViewById(id("pull_refresh_list")))
				.getRefreshableView();
		StandInHelper.waitFor(() -> rows(lv) == 10);
		radius(nearby, "rb_b");
		// Destroys the screen right after 1 km is chosen, while that search is outstanding; the
		// test passes as long as nothing throws through settle.
		screen.destroy();
		StandInHelper.settle();
	}
}
