package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.CalendarActivity;
import com.normetor.yellowpages.activity.TrainActivity;
import com.normetor.yellowpages.activity.TrainMessageActivity;
import com.normetor.yellowpages.activity.TrainStationActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

/** Trains: stations, date, trains with seats, stops of a train. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	@Before
	public void setUp() {
		StandInHelper.start();
	}

	private static int id(String name) {
		return MResource.getIdByName("id", name);
	}

	private static String text(View v, String name) {
		return ((TextView) v.findViewById(id(name))).getText().toString();
	}

	/**
	 * Kept by openTrain so closedWhileLoading can destroy the train screen itself while its search
	 * is out.
	 */
	private ActivityController<TrainActivity> trainScreen;

	private TrainActivity openTrain() {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		home.findViewById(id("ll_train")).performClick();
		// The train screen is built from the intent the click really started, so it gets whatever
		// extras the home screen adds.
		Intent intent = shadowOf(home).getNextStartedActivity();
		trainScreen = Robolectric.buildActivity(TrainActivity.class, intent).setup();
		return trainScreen.get();
	}

	/** Types into the picker, chooses the suggestion named name, returns the result to train. */
	private void pickStation(TrainActivity train, String button, String typed, String name) {
		train.findViewById(id(button)).performClick();
		Intent request = shadowOf(train).getNextStartedActivity();
		TrainStationActivity picker = Robolectric.buildActivity(TrainStationActivity.class, request)
				.setup().get();
		// Polls until the picker has set its adapter; reading it earlier could give null.
		StandInHelper.waitFor(() -> picker.adapter != null);
		AutoCompleteTextView box = picker.findViewById(id("wi_train_station"));
		box.requestFocus();
		box.setText(typed);
		// Polls until at least two suggestions are listed for the typed text before one is chosen.
		StandInHelper.waitFor(() -> picker.adapter.getCount() > 1);
		// the box opens its list itself only in a focused window, which this host lacks
		box.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		// Linear search by the suggestion's text; the loop has no other stop, so name must be
		// among the suggestions.
		int position = 0;
		while (!picker.adapter.getItem(position).toString().equals(name)) {
			position++;
		}
		// Selecting the row and completing it is what makes the picker set its result and finish,
		// as asserted next.
		box.setListSelection(position);
		box.performCompletion();
		assertTrue(picker.isFinishing());
		// The same request intent goes back with the picker's result code and intent, so the train
		// screen sees the request it started.
		shadowOf(train).receiveResult(request, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		assertEquals(name, ((TextView) train.findViewById(id(button))).getText().toString());
	}

	@Test
	public void queryTrainsBetweenStationsAndShowStops() {
		TrainActivity train = openTrain();
		pickStation(train, "train_research_start_station", "北京", "北京南");
		pickStation(train, "train_research_end_station", "南京", "南京南");

		// the calendar: next month, its 10th day
		train.findViewById(id("train_research_date")).performClick();
		Intent request = shadowOf(train).getNextStartedActivity();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, request)
				.setup().get();
		// calendarRight pages one month ahead; day is set to that month's 1st to place the 1st in
		// the grid.
		calendar.findViewById(id("calendarRight")).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, 1);
		day.set(Calendar.DATE, 1);
		assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月",
				text(calendar.getWindow().getDecorView(), "calendarCenter"));
		// Gives the cell index of the 10th in a seven-column grid. A 1st on Monday gives offset 1,
		// so column 0 is Sunday, and a 1st on Sunday takes offset 7, which is the second row.
		// Example: a 1st on Wednesday (4) gives offset 3 and index 12, which is row 1, column 5, a
		// Friday.
		int first = day.get(Calendar.DAY_OF_WEEK);
		int index = (first == 1 ? 7 : first - 1) + 9;
		DisplayMetrics dm = calendar.getResources().getDisplayMetrics();
		// The view is taken as two fifths of the screen high, with the int division done first.
		// The weekday header is height/7 × 1.3 × 0.7, and six day rows share the rest after 4 ×
		// density. For example, 800 px at density 1 gives 320, a header of 41.6 and rows of 45.73.
		float height = dm.heightPixels * 2 / 5;
		float week = height / 7 * 1.3f * 0.7f;
		float cellHeight = (height - 4 * dm.density - week) / 6;
		// The tap goes to the centre of the cell: index 12 on a 480 px width gives x = 68.57 × 5.5
		// ≈ 377, and with the figures above y = 41.6 + 45.73 × 1.5 ≈ 110.
		float cellWidth = dm.widthPixels / 7f;
		float x = cellWidth * (index % 7 + 0.5f);
		float y = week + cellHeight * (index / 7 + 0.5f);
		View cv = calendar.findViewById(id("calendar"));
		// the calendar computes its day table when drawn, as a screen does before any tap
		cv.draw(new Canvas(Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888)));
		// A DOWN and an UP at the same point, 10 ms apart, make the tap; the calendar then
		// finishes with the date as its result.
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(calendar.isFinishing());
		shadowOf(train).receiveResult(request, shadowOf(calendar).getResultCode(),
				shadowOf(calendar).getResultIntent());
		// The expected text is the 10th of next month in yyyy-MM-dd, as the date button shows it.
		day.set(Calendar.DATE, 10);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
				text(train.getWindow().getDecorView(), "train_research_date"));

		// reopened on that day, the calendar still pages back to this month
		train.findViewById(id("train_research_date")).performClick();
		CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class,
				shadowOf(train).getNextStartedActivity()).setup().get();
		again.findViewById(id("calendarLeft")).performClick();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
				text(again.getWindow().getDecorView(), "calendarCenter"));

		train.findViewById(id("train_research_check")).performClick();
		ExpandableListView list = train.findViewById(id("elv_train"));
		StandInHelper.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// G101 and D321 stop at 北京南 and then 南京南; G205 misses 北京南, G7 runs the other way
		assertEquals(2, adapter.getGroupCount());
		View g101 = adapter.getGroupView(0, false, null, list);
		assertEquals("G101", text(g101, "train_no"));
		assertEquals("07:00", text(g101, "train_start_time"));
		assertEquals("11:20", text(g101, "train_end_time"));
		// Run time is arrival minus departure: 11:20 − 07:00 = 04:20.
		assertEquals("04:20", text(g101, "train_run_time"));
		View d321 = adapter.getGroupView(1, false, null, list);
		assertEquals("D321", text(d321, "train_no"));
		assertEquals("09:20", text(d321, "train_run_time"));
		// G101 lists three seat classes; child 2 is the third, whose price is shown with one
		// decimal.
		assertEquals(3, adapter.getChildrenCount(0));
		View seat = adapter.getChildView(0, 2, true, null, list);
		assertEquals("二等座", text(seat, "train_ticket_style"));
		assertEquals("210", text(seat, "train_ticket_had"));
		assertEquals("440.0", text(seat, "train_ticket_price"));

		// the train number opens its stops
		g101.findViewById(id("train_no")).performClick();
		Intent stopsIntent = shadowOf(train).getNextStartedActivity();
		assertEquals("G101", stopsIntent.getStringExtra("train_number"));
		Activity stops = Robolectric.buildActivity(TrainMessageActivity.class, stopsIntent)
				.setup().get();
		ListView lv = stops.findViewById(id("lv_train_message"));
		StandInHelper.waitFor(() -> lv.getAdapter() != null);
		// G101 has six stops; row 2, the third stop, shows its name and how long the train halts
		// there.
		assertEquals(6, lv.getAdapter().getCount());
		View stop = lv.getAdapter().getView(2, null, lv);
		assertEquals("济南西", text(stop, "train_stay_station_name"));
		assertEquals("2分钟", text(stop, "train_stay_time"));
	}

	@Test
	public void errors() {
		// no stations: the form's toast, no request
		TrainActivity train = openTrain();
		// With no start station chosen, the form stops the search itself: a toast and no activity
		// started.
		train.findViewById(id("train_research_check")).performClick();
		assertEquals("请选择出发站", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(train).getNextStartedActivity());

		// an unknown train: the server's error code leaves the stops list empty
		Intent intent = new Intent(train, TrainMessageActivity.class).putExtra("train_number", "Z999");
		Activity stops = Robolectric.buildActivity(TrainMessageActivity.class, intent).setup().get();
		// The closing of the loading dialog marks the answer as handled; after the error answer,
		// the list has no adapter at all.
		StandInHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) stops.findViewById(id("lv_train_message"))).getAdapter());

		// with no network the stops and the station picker stay empty and say so
		StandInHelper.offline(() -> Robolectric.buildActivity(TrainMessageActivity.class, intent)
				.setup());
		assertEquals("网络错误请重试", ShadowToast.getTextOfLatestToast());
		// Cleared so the next check cannot pass on the stops screen's toast.
		ShadowToast.reset();
		train.findViewById(id("train_research_start_station")).performClick();
		Intent picker = shadowOf(train).getNextStartedActivity();
		StandInHelper.offline(() -> Robolectric.buildActivity(TrainStationActivity.class, picker)
				.setup());
		assertEquals("网络错误请重试", ShadowToast.getTextOfLatestToast());

		// a touch in the space below the calendar's last row picks no day
		train.findViewById(id("train_research_date")).performClick();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
				shadowOf(train).getNextStartedActivity()).setup().get();
		View cv = calendar.findViewById(id("calendar"));
		cv.draw(new Canvas(Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888)));
		float x = cv.getWidth() / 2f, y = cv.getHeight() - 1;
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		cv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(calendar.isFinishing());
	}

	@Test
	public void recycledTrainRowShowsItsOwnStationMarks() {
		TrainActivity train = openTrain();
		pickStation(train, "train_research_start_station", "天津", "天津南");
		pickStation(train, "train_research_end_station", "南京", "南京南");
		train.findViewById(id("train_research_check")).performClick();
		ExpandableListView list = train.findViewById(id("elv_train"));
		StandInHelper.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// G101 starts before 天津南 and G205 there; the list hands G101's row on to G205
		assertEquals(2, adapter.getGroupCount());
		View row = adapter.getGroupView(0, false, null, list);
		assertEquals("G101", text(row, "train_no"));
		assertEquals(View.INVISIBLE, row.findViewById(id("image_start_station")).getVisibility());
		// Handing G101's row back as convertView returns that same view, so binding G205 must
		// reset every field, including the mark's visibility.
		assertEquals(row, adapter.getGroupView(1, false, row, list));
		assertEquals("G205", text(row, "train_no"));
		assertEquals(View.VISIBLE, row.findViewById(id("image_start_station")).getVisibility());
	}

	@Test
	public void closedWhileLoading() throws Exception {
		// Each screen is destroyed while its first request is out: the station picker, the stops
		// screen, and last the train screen during its search.
		TrainActivity train = openTrain();
		train.findViewById(id("train_research_start_station")).performClick();
		// destroyWhileLoading(Intent) builds the picker with only create() before destroying it.
		StandInHelper.destroyWhileLoading(shadowOf(train).getNextStartedActivity());
		StandInHelper.destroyWhileLoading(new Intent(train, TrainMessageActivity.class)
				.putExtra("train_number", "G101"));
		pickStation(train, "train_research_start_station", "北京", "北京南");
		pickStation(train, "train_research_end_station", "南京", "南京南");
		train.findViewById(id("train_research_check")).performClick();
		StandInHelper.destroyWhileLoading(trainScreen);
	}
}
