/*
 * Checks the home screen's entry points. Each function tile starts its own screen. The
 * common-number tiles start PhoneListActivity with a phoneId extra, in layout order. The balance
 * tile opens a dialog whose confirm button sends an SMS chosen from the network operator. The
 * recharge screen loads its page and closes on back. The home activity is built in a field
 * initializer, and JUnit makes a new instance for each test, so every test starts from a fresh
 * home screen.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.normetor.yellowpages.activity.ExpressActivity;
import com.normetor.yellowpages.activity.HospitalActivity;
import com.normetor.yellowpages.activity.IllegalActivity;
import com.normetor.yellowpages.activity.PhoneListActivity;
import com.normetor.yellowpages.activity.RechargeActivity;
import com.normetor.yellowpages.activity.TrainActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private final YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class)
			.setup().get();

	private View view(String id) {
		return home.findViewById(MResource.getIdByName("id", id));
	}

	/** The home screen's tiles, in layout order. */
	private void tiles(View view, List<View> found) {
		// getId() > 0 skips views without an id, since View.NO_ID is -1. Views whose entry name
		// starts with ll_ are added before their children are visited, so found follows layout
		// order.
		if (view.getId() > 0 && home.getResources().getResourceEntryName(view.getId())
				.startsWith("ll_")) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tiles(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void functionTilesOpenTheirScreens() {
		String[] ids = { "ll_recharge", "ll_express", "ll_illegal", "ll_train", "ll_hospital" };
		Class<?>[] screens = { RechargeActivity.class, ExpressActivity.class,
				IllegalActivity.class, TrainActivity.class, HospitalActivity.class };
		for (int i = 0; i < ids.length; i++) {
			view(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity()
					.getComponent().getClassName());
		}
		// The balance tile starts no activity; it opens a dialog instead.
		view("ll_checkbalance").performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commonNumberTilesOpenTheirPhoneLists() {
		List<View> found = new ArrayList<View>();
		tiles(home.getWindow().getDecorView(), found);
		int[] phoneIds = { 122, 119, 136, 124, 123, 126, 128, 17, 592, 132, 108, 129 };
		List<Integer> opened = new ArrayList<Integer>();
		// The first six ll_ views are skipped, and every later one must start PhoneListActivity.
		for (View tile : found.subList(6, found.size())) {
			tile.performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(PhoneListActivity.class.getName(), intent.getComponent().getClassName());
			// The default of -1 makes a tile without a phoneId extra fail the comparison below.
			opened.add(intent.getIntExtra("phoneId", -1));
		}
		// The size check catches extra or missing tiles before the ids are compared position by
		// position.
		assertEquals(phoneIds.length, opened.size());
		for (int i = 0; i < phoneIds.length; i++) {
			assertEquals(phoneIds[i], (int) opened.get(i));
		}
	}

	@Test
	public void balanceEnterSendsTheOperatorsSms() {
		// The operator code set here selects the destination and text asserted below.
		shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperator("46001");
		view("ll_checkbalance").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(MResource.getIdByName("id", "bt_enter")).performClick();
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10010", sms.getDestinationAddress());
		assertEquals("YE", sms.getText());
		// Confirming also dismisses the dialog.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void balanceWithoutOperatorSendsNothing() {
		// With an empty operator code, confirming sends no message at all.
		shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperator("");
		view("ll_checkbalance").performClick();
		ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName("id", "bt_enter"))
				.performClick();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void rechargeLoadsThePageAndBackCloses() {
		view("ll_recharge").performClick();
		Activity recharge = Robolectric.buildActivity(RechargeActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		WebView wv = recharge.findViewById(MResource.getIdByName("id", "wv"));
		assertEquals("https://op.juhe.cn/ofpay/pay/recharge", shadowOf(wv).getLastLoadedUrl());
		// The recharge screen's back arrow finishes it, and home's own back arrow finishes home.
		recharge.findViewById(MResource.getIdByName("id", "iv_back")).performClick();
		assertTrue(recharge.isFinishing());
		view("iv_back").performClick();
		assertTrue(home.isFinishing());
	}
}
