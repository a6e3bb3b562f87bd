/*
 * Walks the two flight searches reached from the home screen's aviation tile. open builds home,
 * taps the tile, then builds the phone list and the search activity at a given header index. At
 * each step next asserts the class of the started intent before building that activity. Child
 * screens such as the calendar and the airport picker return their results through back, which
 * hands the child's result code and intent to the parent. details waits for the flight screen's
 * loading dialog to close. closedWhileLoading reuses the same helpers to destroy each screen while
 * it loads.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.AirFlightActivity;
import com.normetor.yellowpages.activity.AirFlightResearchActivity;
import com.normetor.yellowpages.activity.AirLineQueryActivity;
import com.normetor.yellowpages.activity.AirLineResearchActivity;
import com.normetor.yellowpages.activity.AirportActivity;
import com.normetor.yellowpages.activity.CalendarActivity;
import com.normetor.yellowpages.activity.PhoneListActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

/** Flights: by number and date, between two airports. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

	private static int id(String name) {
		return MResource.getIdByName("id", name);
	}

	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(id(id))).getText().toString();
	}

	/** Builds the activity that from started last, which must be of class cls. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns; if nothing was started, it is null
		// and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The aviation list opened from the home tile, then its header entry at index. */
	private static <T extends Activity> T open(int index, Class<T> cls) {
		StandInHelper.start();
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		home.findViewById(id("ll_aviation")).performClick();
		PhoneListActivity phones = next(home, PhoneListActivity.class);
		((LinearLayout) phones.findViewById(id("ll"))).getChildAt(index).performClick();
		// Index 0 opens the search by flight number and index 1 the search between airports, as
		// the tests below use them.
		return next(phones, cls);
	}

	/** Hands the result of the finished activity child back to parent. */
	private static void back(Activity parent, Activity child) {
		// Asserting isFinishing first makes a child that never called finish fail here, instead of
		// handing a result the parent would not get.
		assertTrue(child.isFinishing());
		// The child's own intent serves as the request that receiveResult matches to the parent's
		// earlier start.
		shadowOf(parent).receiveResult(child.getIntent(),
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static AirFlightActivity details(Activity from) {
		AirFlightActivity flight = next(from, AirFlightActivity.class);
		// Assumes the latest dialog is the flight screen's loading dialog, shown during setup.
		StandInHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return flight;
	}

	@Test
	public void flightByNumberAndDate() {
		AirFlightResearchActivity search = open(0, AirFlightResearchActivity.class);
		search.findViewById(id("air_flight_check")).performClick();
		// An empty flight number gives a toast and starts nothing.
		assertEquals("航班号不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// the calendar: next month, its 10th day
		search.findViewById(id("air_flight_date")).performClick();
		CalendarActivity calendar = next(search, CalendarActivity.class);
		// calendarRight moves the calendar to the next month, matching the month of day below.
		calendar.findViewById(id("calendarRight")).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, 1);
		day.set(Calendar.DATE, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The mapping puts Monday in column
		// 1, so column 0 is Sunday, and a month that starts on Sunday begins on the second row.
		// Adding 9 then reaches the 10th. If the 1st is a Wednesday (4), index = 3 + 9 = 12, which
		// is row 1, column 5.
		int first = day.get(Calendar.DAY_OF_WEEK);
		int index = (first == 1 ? 7 : first - 1) + 9;
		View cv = calendar.findViewById(id("calendar"));
		// Robolectric draws no frames: draw the shown month as the screen would
		cv.draw(new Canvas(Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888)));
		// The weekday header is 1.3 × 0.7 = 0.91 of a seventh of the height. The rest, less 4 dp,
		// is split into 6 rows. For a 700 px view at density 1: week = 91, cell = (700 - 4 - 91) /
		// 6 ≈ 100.8.
		float week = cv.getHeight() / 7f * 1.3f * 0.7f;
		float cell = (cv.getHeight() - 4 * cv.getResources().getDisplayMetrics().density - week) / 6;
		// x and y are the centre of the cell at column index % 7 and row index / 7, below the
		// header.
		float x = cv.getWidth() / 7f * (index % 7 + 0.5f);
		float y = week + cell * (index / 7 + 0.5f);
		// A down and an up at the same point 10 ms apart make a tap on that day.
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		back(search, calendar);
		// day now holds the tapped date, formatted as the date field shows it.
		day.set(Calendar.DATE, 10);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(date, text(search, "air_flight_date"));

		((EditText) search.findViewById(id("air_plane_name"))).setText("MU5101");
		search.findViewById(id("air_flight_check")).performClick();
		AirFlightActivity flight = details(search);
		assertEquals("东方航空", text(flight, "air_line_query_company_2"));
		assertEquals("上海虹桥国际机场", text(flight, "start_airport"));
		assertEquals("07:00", text(flight, "deptime"));
		// that day is still ahead: no actual times yet
		assertEquals("无", text(flight, "dactual"));

		((EditText) search.findViewById(id("air_plane_name"))).setText("XX0000");
		search.findViewById(id("air_flight_check")).performClick();
		// An unknown number still opens the details screen, with an empty departure time and a
		// no-results toast.
		assertEquals("", text(details(search), "deptime"));
		assertTrue(ShadowToast.showedToast("查询不到结果"));
	}

	/** Picks the airport suggested first for typed in the picker behind button. */
	private static void pickAirport(Activity search, String button, String typed, String city) {
		search.findViewById(id(button)).performClick();
		AirportActivity picker = next(search, AirportActivity.class);
		// Reads the picker's adapter field directly; it is null until the airport list has loaded.
		StandInHelper.waitFor(() -> picker.adapter != null);
		AutoCompleteTextView field = picker.findViewById(id("wi_airport"));
		field.setText(typed);
		// Suggestions appear only after the typed text has been filtered against the loaded list.
		StandInHelper.waitFor(() -> picker.adapter.getCount() > 0);
		// no window focus here: open the suggestions as the focused field would, lay them out
		field.showDropDown();
		// Runs the main looper's pending work so the drop-down list exists before a row is
		// selected in it.
		shadowOf(Looper.getMainLooper()).idle();
		field.setListSelection(0);
		// Completion takes the selected suggestion into the field; the picker must then be
		// finishing, or back fails.
		field.performCompletion();
		back(search, picker);
		assertEquals(city, text(search, button));
	}

	@Test
	public void flightsBetweenAirports() {
		AirLineResearchActivity search = open(1, AirLineResearchActivity.class);
		pickAirport(search, "air_line_research_start_station", "北", "北京");
		pickAirport(search, "air_line_research_end_station", "上", "上海");
		search.findViewById(id("air_line_research_check")).performClick();
		AirLineQueryActivity query = next(search, AirLineQueryActivity.class);
		ListView lv = query.findViewById(id("lv_airlinequery"));
		StandInHelper.waitFor(() -> lv.getAdapter() != null);
		// Two flights match; the second row's flight number is then opened and must reach the
		// details screen unchanged.
		assertEquals(2, lv.getCount());
		assertEquals("CA1501", ((TextView) lv.getAdapter().getView(1, null, lv)
				.findViewById(id("air_line_query_plane_class"))).getText().toString());

		shadowOf(lv).performItemClick(1);
		AirFlightActivity flight = details(query);
		assertEquals("CA1501", text(flight, "air_line_query_plane_class_2"));
	}

	@Test
	public void closedWhileLoading() throws Exception {
		AirFlightResearchActivity byNumber = open(0, AirFlightResearchActivity.class);
		((EditText) byNumber.findViewById(id("air_plane_name"))).setText("MU5101");
		byNumber.findViewById(id("air_flight_check")).performClick();
		// The details intent is destroyed before its query returns.
		StandInHelper.destroyWhileLoading(shadowOf(byNumber).getNextStartedActivity());

		AirLineResearchActivity between = open(1, AirLineResearchActivity.class);
		between.findViewById(id("air_line_research_start_station")).performClick();
		// The airport picker is destroyed while its list loads; the same search screen is then
		// used again for a full search.
		StandInHelper.destroyWhileLoading(shadowOf(between).getNextStartedActivity());
		pickAirport(between, "air_line_research_start_station", "北", "北京");
		pickAirport(between, "air_line_research_end_station", "上", "上海");
		between.findViewById(id("air_line_research_check")).performClick();
		StandInHelper.destroyWhileLoading(shadowOf(between).getNextStartedActivity());
	}
}
