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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.ExpressActivity;
import com.normetor.yellowpages.activity.ExpressqueryActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class ExpressTest {

	private ExpressActivity express;
	private int records;

	private static <T extends View> T view(Object parent, String id) {
		int res = MResource.getIdByName("id", id);
		return (T) (parent instanceof Activity ? ((Activity) parent).findViewById(res)
				: ((View) parent).findViewById(res));
	}

	/** Opens the express screen from the home tile and picks the company at index which. */
	@Before
	public void openAndPick() {
		StandInHelper.start();
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		view(home, "ll_express").performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ExpressActivity.class.getName(), intent.getComponent().getClassName());
		express = Robolectric.buildActivity(ExpressActivity.class, intent).setup().get();
		StandInHelper.waitFor(() -> {
			view(express, "express_company").performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
	}

	private void pick(int which) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(which);
	}

	/** Queries number and returns the timeline's last row, or null when no timeline opened. */
	private View query(String number) {
		((EditText) view(express, "order_number")).setText(number);
		view(express, "express_check").performClick();
		StandInHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Intent intent = shadowOf(express).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity timeline = Robolectric.buildActivity(ExpressqueryActivity.class, intent).setup()
				.get();
		ListView lv = view(timeline, "lv_expressquery");
		records = lv.getCount();
		return lv.getAdapter().getView(records - 1, null, lv);
	}

	@Test
	public void pickerListsCompaniesAndQueryShowsTimeline() {
		assertArrayEquals(new CharSequence[] { "顺丰", "申通", "圆通", "中通", "韵达", "EMS" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		pick(0);
		assertEquals("顺丰", ((TextView) view(express, "express_company")).getText().toString());

		View signed = query("SF1234567890");
		assertEquals(5, records);
		assertEquals("已签收，签收人是:本人", ((TextView) view(signed, "express_state")).getText()
				.toString());
		assertEquals(View.INVISIBLE, view(signed, "express_line_three").getVisibility());

		ShadowAlertDialog.reset();
		view(express, "express_company").performClick();
		pick(1);
		View onItsWay = query("3367000012345");
		assertEquals(3, records);
		assertNull(view(onItsWay, "express_state"));
		assertEquals("由【广州中转部】发往【北京中转部】",
				((TextView) view(onItsWay, "express_state_2")).getText().toString());
	}

	@Test
	public void emptyOrUnknownNumberShowsToast() {
		pick(2);
		assertNull(query(""));
		assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(query("YT0000000000"));
		assertEquals("请填写正确的运单号", ShadowToast.getTextOfLatestToast());
	}
}
