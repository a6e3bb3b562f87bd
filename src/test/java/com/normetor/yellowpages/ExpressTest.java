/*
 * Drives the express tracking screen the way a user reaches it: the home tile's click yields an
 * intent, that intent builds ExpressActivity, and the company picker is left open for each test. A
 * test picks a company, types a number and taps check. query then waits for the dialog shown by
 * check to close, builds the timeline from the intent the screen started, and stores the row count
 * and the list in fields the test reads afterwards. The home intent and the controller are kept so
 * closedWhileLoading can destroy the screen mid-query and rebuild it from the same intent.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.ExpressActivity;
import com.normetor.yellowpages.activity.ExpressqueryActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

/** Express tracking: companies, number, timeline of records. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTest {

	/**
	 * Kept so closedWhileLoading can hand the same intent to destroyWhileLoading after the first
	 * screen is destroyed.
	 */
	private Intent fromHome;
	private ActivityController<ExpressActivity> screen;
	private ExpressActivity express;
	/**
	 * Set only by query when a timeline opens; when query returns null, records and shown keep
	 * their values from the previous query.
	 */
	private int records;
	private ListView shown;

	/**
	 * Reads a TextView inside any view, such as a list row, with the id looked up by its resource
	 * name through MResource.
	 */
	private static String text(View v, String id) {
		return ((TextView) v.findViewById(MResource.getIdByName("id", id))).getText().toString();
	}

	private View view(String id) {
		return express.findViewById(MResource.getIdByName("id", id));
	}

	/** The express screen from the home tile, with its company picker open once loaded. */
	@Before
	public void openPicker() {
		StandInHelper.start();
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		home.findViewById(MResource.getIdByName("id", "ll_express")).performClick();
		fromHome = shadowOf(home).getNextStartedActivity();
		screen = Robolectric.buildActivity(ExpressActivity.class, fromHome).setup();
		express = screen.get();
		// The click sits inside the condition, so it is repeated on every check until an alert
		// dialog exists, rather than being made once and missed.
		StandInHelper.waitFor(() -> {
			view("express_company").performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
	}

	/**
	 * which indexes the company list asserted in the first test, e.g. 0 is the first entry and 2
	 * the third.
	 */
	private void pick(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** Queries number; the timeline's last row, or null when no timeline opened. */
	private View query(String number) {
		((EditText) view("order_number")).setText(number);
		view("express_check").performClick();
		// Relies on check having shown a dialog: if none was ever shown, getLatestDialog is null
		// and the condition throws.
		StandInHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// getNextStartedActivity removes the intent it returns, so each timeline can be built only
		// once.
		Intent intent = shadowOf(express).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity timeline = Robolectric.buildActivity(ExpressqueryActivity.class, intent).setup()
				.get();
		ListView lv = timeline.findViewById(MResource.getIdByName("id", "lv_expressquery"));
		shown = lv;
		records = lv.getCount();
		// The last row is built fresh from the adapter with no convertView, so the check does not
		// depend on how the list happens to be laid out.
		return lv.getAdapter().getView(records - 1, null, lv);
	}

	@Test
	public void pickerListsCompaniesAndQueryShowsTimeline() {
		// Item order here fixes the indexes passed to pick.
		assertArrayEquals(new CharSequence[] { "顺丰", "申通", "圆通", "中通", "韵达", "EMS" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		pick(0);
		assertEquals("顺丰", ((TextView) view("express_company")).getText().toString());

		View signed = query("SF1234567890");
		assertEquals(5, records);
		assertEquals("已签收，签收人是:本人", text(signed, "express_state"));
		// For the signed last row, express_line_three is hidden but still takes space.
		assertEquals(View.INVISIBLE,
				signed.findViewById(MResource.getIdByName("id", "express_line_three")).getVisibility());

		// The picker is reopened for the second company.
		view("express_company").performClick();
		pick(1);
		View onItsWay = query("3367000012345");
		assertEquals(3, records);
		assertEquals("由【广州中转部】发往【北京中转部】", text(onItsWay, "express_state_2"));
		// scrolled in a list one row high, the last row keeps the unsigned layout
		View first = shown.getChildAt(0);
		// Shrinking the list to one row's height means only one or two rows are visible at once,
		// so scrolling forces rows to be recycled.
		shown.layout(0, 0, shown.getWidth(), first.getHeight());
		// Scrolls half a row at a time until the last position shows; with 3 records it stops once
		// getLastVisiblePosition reaches 2, and the laid-out child is then a reused view rather
		// than a fresh one.
		while (shown.getLastVisiblePosition() < records - 1) {
			shown.scrollListBy(first.getHeight() / 2);
		}
		assertEquals("由【广州中转部】发往【北京中转部】",
				text(shown.getChildAt(shown.getChildCount() - 1), "express_state_2"));
	}

	@Test
	public void closedWhileLoading() throws Exception {
		pick(0);
		((EditText) view("order_number")).setText("SF1234567890");
		view("express_check").performClick();
		// The query is still loading here; both the controller and the home intent are handed over
		// without waiting.
		StandInHelper.destroyWhileLoading(screen);
		StandInHelper.destroyWhileLoading(fromHome);
	}

	@Test
	public void emptyOrUnknownNumberShowsToast() {
		pick(2);
		// An empty number opens no timeline, so query returns null.
		assertNull(query(""));
		assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
		// An unknown number with the third company also opens nothing and only shows a toast.
		assertNull(query("YT0000000000"));
		assertEquals("请填写正确的运单号", ShadowToast.getTextOfLatestToast());
	}
}
