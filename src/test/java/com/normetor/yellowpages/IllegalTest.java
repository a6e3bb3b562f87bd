/*
 * Exercises the traffic violation query screen opened from the home tile. The user chooses a car
 * type from an alert dialog and a city by dragging the two wheels of a CityPickDialog, then types
 * the plate and car data. Check starts IllegalDetailsActivity once the answer arrives. setUp keeps
 * the home intent and the controller, so the loading test can destroy the screen mid-query and
 * rebuild it. The helpers retry opening dialogs until their lists have loaded, and drag turns a
 * wheel with touch events sized from its height.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.normetor.yellowpages.activity.CityPickDialog;
import com.normetor.yellowpages.activity.IllegalActivity;
import com.normetor.yellowpages.activity.IllegalDetailsActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class IllegalTest {

	private Intent fromHome;
	private ActivityController<IllegalActivity> screen;
	private IllegalActivity activity;

	@Before
	public void setUp() {
		StandInHelper.start();
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		home.findViewById(id("ll_illegal")).performClick();
		fromHome = shadowOf(home).getNextStartedActivity();
		screen = Robolectric.buildActivity(IllegalActivity.class, fromHome).setup();
		activity = screen.get();
	}

	@Test
	public void queryOfAPlateInACityOfTheSecondProvinceListsItsViolations() {
		pickCarType(1); // 小型汽车
		Dialog wheel = openWheel();
		// Each drag moves a wheel on by one item from its first entry.
		drag(wheel.findViewById(id("provinceView")), 1); // 江苏
		drag(wheel.findViewById(id("cityView")), 1); // 苏州
		wheel.findViewById(id("btn_commit")).performClick();
		assertEquals("苏州", text(activity.findViewById(id("location"))));

		activity.findViewById(id("illegal_check")).performClick();
		assertEquals("请填写汽车牌照号", ShadowToast.getTextOfLatestToast());

		((TextView) activity.findViewById(id("car_number"))).setText("苏E12345");
		((TextView) activity.findViewById(id("class_number"))).setText("184847");
		activity.findViewById(id("illegal_check")).performClick();
		// peek waits without removing the intent; get then takes it for building the details
		// screen.
		StandInHelper.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		IllegalDetailsActivity details = Robolectric
				.buildActivity(IllegalDetailsActivity.class, intent).setup().get();
		ListView list = details.findViewById(id("lv_illegal_details"));
		assertEquals(2, list.getAdapter().getCount());
		// setup has laid the list out, so its first child is a real on-screen row.
		View row = list.getChildAt(0);
		assertEquals("苏州市干将路人民路口", text(row.findViewById(id("illegal_details_place"))));
		assertEquals("6", text(row.findViewById(id("illegal_details_point"))));
	}

	@Test
	public void missingChoicesAndWrongCarDataAreReported() {
		activity.findViewById(id("illegal_check")).performClick();
		// Check reports the first missing choice: car type, then city.
		assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());
		pickCarType(0); // 大型汽车
		activity.findViewById(id("illegal_check")).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		openWheel().findViewById(id("btn_commit")).performClick(); // 浙江 杭州, engine number asked
		((TextView) activity.findViewById(id("car_number"))).setText("浙A88888");
		((TextView) activity.findViewById(id("engine_number"))).setText("000000");
		activity.findViewById(id("illegal_check")).performClick();
		// This city asks for engine and frame numbers; the refusal arrives asynchronously, hence
		// the wait.
		StandInHelper.waitFor(() -> "请填写发动机号和车架号".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// with no network the query and a new form's lists get no answer and open nothing
		StandInHelper.offline(() -> activity.findViewById(id("illegal_check")).performClick());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Building a new screen offline makes its list loads run without network; setup must still
		// complete.
		StandInHelper.offline(() -> Robolectric.buildActivity(IllegalActivity.class, fromHome)
				.setup());
	}

	@Test
	public void closedWhileLoading() throws Exception {
		pickCarType(0);
		openWheel().findViewById(id("btn_commit")).performClick();
		((TextView) activity.findViewById(id("car_number"))).setText("浙A88888");
		activity.findViewById(id("illegal_check")).performClick();
		// The query is still running when the controller is handed over.
		StandInHelper.destroyWhileLoading(screen);
		StandInHelper.destroyWhileLoading(fromHome);
	}

	private void pickCarType(int index) {
		// The click is repeated on every check until an alert dialog exists, so it waits out the
		// car type list's load.
		StandInHelper.waitFor(() -> {
			activity.findViewById(id("car_type")).performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks through the dialog's ListView with no row view, using index as both position and
		// id.
		dialog.getListView().performItemClick(null, index, index);
	}

	private Dialog openWheel() {
		StandInHelper.waitFor(() -> {
			activity.findViewById(id("location")).performClick();
			// The latest dialog may still be the car type dialog, so the wait checks for the wheel
			// dialog's class.
			return ShadowDialog.getLatestDialog() instanceof CityPickDialog;
		});
		Dialog wheel = ShadowDialog.getLatestDialog();
		// The wheel has no height until it is laid out, and drag sizes its move from that height.
		StandInHelper.waitFor(() -> wheel.findViewById(id("cityView")).getHeight() > 0);
		return wheel;
	}

	/** Drags the wheel up by the given number of its three visible items. */
	private static void drag(View wheel, int items) {
		long t = SystemClock.uptimeMillis();
		// Starts at the centre of the bottom third. For a 300 px wheel and one item: y = 250, to =
		// 250 - 100 - 2 = 148, so the 2 px carry the drag just past one item's height.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() * 5 / 6f;
		float to = y - items * wheel.getHeight() / 3f - 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Spreading the move over 4 seconds makes a slow drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x, to, 0));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int id(String name) {
		return MResource.getIdByName("id", name);
	}
}
