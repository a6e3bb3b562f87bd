/*
 * Exercises the petrol-station flow under Robolectric. The home screen's drivers tile leads to a
 * phone list whose first header entry opens PetrolStationMap. The map's markers, ViewPager cards,
 * radius popup, list screen and details screen are then checked against each other. openMap keeps
 * the ActivityController in mapScreen so a test can later destroy the map while a search runs.
 * Intents to the list screen pass through a Parcel first, and results come back through
 * receiveResult, so the map only sees what the list wrote into its result intent. The
 * standin.location system property gives the point each search starts from.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.normetor.yellowpages.activity.PetrolStationDetialActivity;
import com.normetor.yellowpages.activity.PetrolStationListActivity;
import com.normetor.yellowpages.activity.PetrolStationMap;
import com.normetor.yellowpages.activity.PhoneListActivity;
import com.normetor.yellowpages.activity.RouteActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.bean.Station;
import com.normetor.yellowpages.swiperefresh.PullToRefreshListView;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class PetrolStationTest {

	@Before
	public void setUp() {
		StandInHelper.start();
	}

	private static View find(Activity a, String id) {
		return a.findViewById(MResource.getIdByName("id", id));
	}

	/**
	 * Set by openMap and used by beforeTheFirstFixAndClosedWhileLoading to destroy the map; it is
	 * null until openMap has run in the current test.
	 */
	private ActivityController<PetrolStationMap> mapScreen;

	/** From the home screen's drivers tile and its header entry to the map screen. */
	private PetrolStationMap openMap() {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		find(home, "ll_drivers").performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The drivers tile must hand phoneId 126 to the phone list; the header entry clicked next
		// belongs to that list.
		assertEquals(126, intent.getIntExtra("phoneId", 0));
		PhoneListActivity phones = Robolectric.buildActivity(PhoneListActivity.class, intent)
				.setup().get();
		((ViewGroup) find(phones, "ll")).getChildAt(0).performClick();
		mapScreen = Robolectric.buildActivity(PetrolStationMap.class,
				shadowOf(phones).getNextStartedActivity()).setup();
		return mapScreen.get();
	}

	private static List<Overlay> markers(Activity map) {
		return ((MapView) find(map, "bmapView")).getMap().getOverlays();
	}

	/** The pager's page view whose title starts with "n.". */
	private static View page(ViewPager vp, int n) {
		// Searches the pager's attached children rather than the adapter, because a ViewPager
		// keeps only some pages as children; a page that is not attached fails the test with an
		// AssertionError.
		for (int i = 0; i < vp.getChildCount(); i++) {
			TextView tv = vp.getChildAt(i).findViewById(MResource.getIdByName("id", "tv_name"));
			// Card titles carry their marker number as a prefix, e.g. card 9 reads "9." followed
			// by the station name.
			if (tv.getText().toString().startsWith(n + ".")) {
				return vp.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + n);
	}

	/** The intent as another activity gets it on a device: parcelled, so no list is shared. */
	private static Intent parcelled(Intent intent) {
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		// Rewinding to position 0 is needed before createFromParcel; without it the read would
		// start after the written data.
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private static void pullUp(PullToRefreshListView pull) {
		ListView lv = pull.getRefreshableView();
		// Selects the second-to-last position so the list sits at its end, then runs the main
		// looper for 100 ms so the selection is laid out.
		lv.setSelection(lv.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
		// An upward drag fed straight to the pull view: down 10 px above its bottom edge, moves 50
		// ms apart up to y=10, then lift.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void mapPagerListDetailsAndRoute() {
		PetrolStationMap map = openMap();
		ViewPager vp = (ViewPager) find(map, "vp");
		// Marker titles are 1 to 10 in overlay order, and the pager has one card per marker.
		StandInHelper.waitFor(() -> markers(map).size() == 10);
		assertEquals(10, vp.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			assertEquals(String.valueOf(i + 1), ((Marker) markers(map).get(i)).getTitle());
		}
		// Selecting card index 3 raises marker 4 to z-index 10, while the others, e.g. marker 1,
		// stay at 1.
		vp.setCurrentItem(3);
		assertEquals(10, ((Marker) markers(map).get(3)).getZIndex());
		assertEquals(1, ((Marker) markers(map).get(0)).getZIndex());

		// the 4th page opens its station's details
		shadowOf(Looper.getMainLooper()).idle();
		// Idling the looper first lets the pager attach the pages around index 3, so page 4 is
		// found among its children.
		page(vp, 4).performClick();
		Intent details = shadowOf(map).getNextStartedActivity();
		// The station in marker 4's extra info, under key "s", must match the station parcelled
		// into the details intent.
		assertEquals(((Station) ((Marker) markers(map).get(3)).getExtraInfo().getParcelable("s"))
				.getName(), ((Station) details.getParcelableExtra("station")).getName());

		// 5 km in the popup searches again
		radius(map, "rb_d");
		// Choosing rb_d clears the overlays at once; the new search then refills them to 10.
		assertEquals(0, markers(map).size());
		StandInHelper.waitFor(() -> markers(map).size() == 10);

		// the list screen: page 1 of 2, pulling up loads page 2 (18 stations within 5 km)
		find(map, "iv_list").performClick();
		Intent listIntent = shadowOf(map).getNextStartedActivity();
		// The 5 km radius reaches the list screen as distance 5000.
		assertEquals(5000, listIntent.getIntExtra("distance", 0));
		PetrolStationListActivity list = Robolectric.buildActivity(PetrolStationListActivity.class,
				parcelled(listIntent)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) find(list, "pull_refresh_list");
		ListView lv = pull.getRefreshableView();
		// lv.getCount() includes two rows that are not stations: page 1's 10 stations give 12, and
		// page 2's remaining 8 of 18 give 10, so page 2 replaces page 1 rather than appending.
		assertEquals(12, lv.getCount());
		// a pull that gets no answer keeps page 1, so the next pull loads page 2
		StandInHelper.offline(() -> pullUp(pull));
		// After the pull inside offline the count stays 12, and the page number must not advance.
		assertEquals(12, lv.getCount());
		pullUp(pull);
		StandInHelper.waitFor(() -> lv.getCount() == 10);
		assertEquals("第2页", ShadowToast.getTextOfLatestToast());

		// a row opens its details with both price lists; navigation opens the route
		lv.performItemClick(null, 1, 1);
		Intent rowIntent = shadowOf(list).getNextStartedActivity();
		Station first = rowIntent.getParcelableExtra("station");
		assertEquals("天坛北门加油站", first.getName());
		Activity detail = Robolectric.buildActivity(PetrolStationDetialActivity.class, rowIntent)
				.setup().get();
		assertEquals(first.getName(), ((TextView) find(detail, "tv_name")).getText().toString());
		// The details screen lists 4 entries in lv_price and 3 in lv_gast_price for this station.
		assertEquals(4, ((ListView) find(detail, "lv_price")).getAdapter().getCount());
		assertEquals(3, ((ListView) find(detail, "lv_gast_price")).getAdapter().getCount());
		find(detail, "tv_title_right").performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(first.getLat(), route.getDoubleExtra("lat", 0), 1e-9);
		// The route intent carries both the station's latitude and the latitude searched from,
		// 39.915.
		assertEquals(39.915, route.getDoubleExtra("locLat", 0), 1e-9);
		assertEquals("北京市", route.getStringExtra("city"));

		// back hands page 2 to the map
		list.onBackPressed();
		// The list's result intent is handed to the map by hand through receiveResult; the map
		// then shows page 2's 8 stations as markers and cards.
		shadowOf(map).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals(8, markers(map).size());
		assertEquals(8, vp.getAdapter().getCount());
	}

	@Test
	public void unusableCoordinatesLeaveTheMapEmpty() {
		// A position outside the valid latitude and longitude ranges: the map must show both
		// toasts, keep no markers and hide the pager.
		System.setProperty("standin.location", "999,999,北京市");
		PetrolStationMap map = openMap();
		StandInHelper.waitFor(() -> "查询无结果!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("错误的经纬度"));
		assertEquals(0, markers(map).size());
		assertEquals(View.GONE, find(map, "vp").getVisibility());
	}

	/** The first page of the pager shows station name, and the map has count markers. */
	private static void onPage1(Activity map, int count, String name) throws Exception {
		ViewPager vp = (ViewPager) find(map, "vp");
		// Markers and cards must agree on the count; the sleep and the looper idle then give any
		// late answer the chance to add markers before the count is asserted again.
		StandInHelper.waitFor(() -> markers(map).size() == count
				&& vp.getAdapter().getCount() == count);
		// any later answer would add its markers
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, markers(map).size());
		assertEquals(0, vp.getCurrentItem());
		assertEquals("1." + name, ((TextView) page(vp, 1).findViewById(
				MResource.getIdByName("id", "tv_name"))).getText().toString());
	}

	/** The titles of the markers whose icon is the focus icon. */
	private static String focused(Activity map) {
		// The reference pixel is read from the focus drawable at x=20, y=4, and each marker's at
		// its icon's centre column, row 4.
		int focus = BitmapFactory.decodeResource(map.getResources(),
				MResource.getIdByName("drawable", "icon_focus_mark")).getPixel(20, 4);
		String titles = "";
		for (Overlay o : markers(map)) {
			Bitmap icon = ((Marker) o).getIcon().getBitmap();
			if (icon.getPixel(icon.getWidth() / 2, 4) == focus) {
				// Matching titles are joined in overlay order, so marker 4 alone focused gives
				// "4", and no focused marker gives an empty string.
				titles += ((Marker) o).getTitle();
			}
		}
		return titles;
	}

	private static void radius(Activity screen, String button) {
		// Opens the title's popup, then clicks the named radio button inside the latest popup
		// window's content.
		find(screen, "tv_title_right").performClick();
		shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(MResource.getIdByName("id", button)).performClick();
	}

	@Test
	public void laterSearchesReplaceThePagerMarkersAndList() throws Exception {
		System.setProperty("standin.location", "39.9087,116.3975,北京市");
		PetrolStationMap map = openMap();
		ViewPager vp = (ViewPager) find(map, "vp");
		StandInHelper.waitFor(() -> markers(map).size() == 10);
		// Moving to card index 6 first shows that the next search starts again from card 1.
		vp.setCurrentItem(6);

		// 1 km holds one station, shown from page 1 with marker 1 focused
		radius(map, "rb_b");
		onPage1(map, 1, "前门东加油站");
		// After that reset, marker 1 carries the raised z-index 10.
		assertEquals(10, ((Marker) markers(map).get(0)).getZIndex());

		// a fix at another place searches there
		System.setProperty("standin.location", "39.9300,116.4250,北京市");
		// With the property changed, clicking iv_loc leads to a search around the new point, whose
		// nearest station is 608m away.
		find(map, "iv_loc").performClick();
		onPage1(map, 1, "东四十条加油站");
		assertEquals("608m", ((TextView) page(vp, 1).findViewById(
				MResource.getIdByName("id", "tv_distance"))).getText().toString());

		// 5 km there: swiped card by card, card 9 reuses a page and shows no price of its own
		radius(map, "rb_d");
		onPage1(map, 10, "东四十条加油站");
		// Steps one index at a time, as swipes would, instead of jumping straight to index 8.
		for (int i = 1; i <= 8; i++) {
			vp.setCurrentItem(i);
		}
		assertEquals("9.呼家楼加油站", ((TextView) page(vp, 9).findViewById(
				MResource.getIdByName("id", "tv_name"))).getText().toString());
		// An empty tv_price_a shows that the reused page kept no price text from its earlier
		// station.
		assertEquals("", ((TextView) page(vp, 9).findViewById(
				MResource.getIdByName("id", "tv_price_a"))).getText().toString());

		// card 4 focuses marker 4 alone; back from the list with the same radius shows card 1
		vp.setCurrentItem(3);
		assertEquals("4", focused(map));
		find(map, "iv_list").performClick();
		Intent listIntent = shadowOf(map).getNextStartedActivity();
		PetrolStationListActivity same = Robolectric.buildActivity(PetrolStationListActivity.class,
				parcelled(listIntent)).setup().get();
		// the row of card 1 handed on to card 9, which has no gas price list, shows no prices
		ListView rows = ((PullToRefreshListView) find(same, "pull_refresh_list")).getRefreshableView();
		int header = rows.getHeaderViewsCount();
		View row = rows.getAdapter().getView(header, null, rows);
		// Passing the first station row as convertView for position header+8 must return that same
		// view object.
		assertEquals(row, rows.getAdapter().getView(header + 8, row, rows));
		assertNull(((GridView) row.findViewById(MResource.getIdByName("id", "gv_price")))
				.getAdapter());
		same.onBackPressed();
		shadowOf(map).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(same).getResultIntent());
		onPage1(map, 10, "东四十条加油站");
		// Returning with the same radius resets focus to marker 1 alone.
		assertEquals("1", focused(map));

		// the list screen: 500 m holds no station, and the empty list draws
		find(map, "iv_list").performClick();
		listIntent = shadowOf(map).getNextStartedActivity();
		PetrolStationListActivity list = Robolectric.buildActivity(PetrolStationListActivity.class,
				parcelled(listIntent)).setup().get();
		ListView lv = ((PullToRefreshListView) find(list, "pull_refresh_list")).getRefreshableView();
		radius(list, "rb_a");
		StandInHelper.waitFor(() -> "第1页".equals(ShadowToast.getTextOfLatestToast()));
		// Draws the list into a bitmap of its own size so the empty list's draw path runs; the
		// test needs only that it finishes.
		lv.draw(new Canvas(Bitmap.createBitmap(lv.getWidth(), lv.getHeight(),
				Bitmap.Config.ARGB_8888)));
		// Station rows are the adapter count minus header and footer views; 500 m leaves zero.
		assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount()
				- lv.getFooterViewsCount());

		// 1 km in the list, then back: the map shows that one station once
		radius(list, "rb_b");
		// Three rows: the one station within 1 km plus the two rows that are not stations.
		StandInHelper.waitFor(() -> lv.getCount() == 3);
		list.onBackPressed();
		shadowOf(map).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		onPage1(map, 1, "东四十条加油站");
	}

	@Test
	public void beforeTheFirstFixAndClosedWhileLoading() {
		// An empty property means no fix, so clicking iv_list starts no activity.
		System.setProperty("standin.location", "");
		PetrolStationMap map = openMap();
		shadowOf(Looper.getMainLooper()).idle();
		// no fix yet: the list stays closed and a radius is kept for the first fix's search
		find(map, "iv_list").performClick();
		assertNull(shadowOf(map).getNextStartedActivity());
		radius(map, "rb_b");
		System.setProperty("standin.location", StandInHelper.LOCATION);
		find(map, "iv_loc").performClick();
		// The first fix searches with the 1 km radius chosen before it, and there that yields 2
		// markers.
		StandInHelper.waitFor(() -> markers(map).size() == 2);

		radius(map, "rb_c");
		// Picks another radius, then destroys the map through mapScreen while that search is still
		// outstanding.
		StandInHelper.destroyWhileLoading(mapScreen);
	}
}
