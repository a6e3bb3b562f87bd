/*
 * Checks the phone-list screens opened from the home screen's category tiles. It covers each title
 * and first number, the header entry that leads to the nearby search, and a row's logo and call
 * confirmation. A fresh YellowPageActivity is built before every test. open() clicks a tile on it
 * and builds PhoneListActivity from the intent that click started. loaded() waits for the list
 * adapter before any row is read.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.NearbyPOIActivity;
import com.normetor.yellowpages.activity.PhoneListActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

@RunWith(RobolectricTestRunner.class)
public class PhoneListTest {

	private YellowPageActivity home;

	@Before
	public void setUp() {
		StandInHelper.start();
		home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
	}

	private static int id(String name) {
		return MResource.getIdByName("id", name);
	}

	/** The last view with this id: the common-number tile where a function tile shares it. */
	private static View last(View view, int id) {
		// Depth-first walk in which a later match overwrites an earlier one, so the result is the
		// last view in tree order with the id, or null if there is none; findViewById would return
		// the first.
		View found = view.getId() == id ? view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View f = last(((ViewGroup) view).getChildAt(i), id);
				found = f != null ? f : found;
			}
		}
		return found;
	}

	private PhoneListActivity open(String tile) {
		// A tile name with no view makes last() return null and this click throw, so every name
		// passed must exist on the home screen.
		last(home.getWindow().getDecorView(), id(tile)).performClick();
		return Robolectric.buildActivity(PhoneListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static ListAdapter loaded(PhoneListActivity list) {
		ListView lv = list.findViewById(id("lv"));
		StandInHelper.waitFor(() -> lv.getAdapter() != null);
		return lv.getAdapter();
	}

	private static String text(View row, String id) {
		return ((TextView) row.findViewById(id(id))).getText().toString();
	}

	@Test
	public void eachCategoryShowsItsTitleAndNumbers() {
		// Each case gives the tile id, the expected title, and the first row's name and number.
		String[][] cases = { { "ll_express", "快递物流", "顺丰速运", "95338" },
				{ "ll_delicacies", "美食外卖", "肯德基宅急送", "4008823823" },
				{ "ll_aviation", "航空公司", "中国国际航空", "95583" },
				{ "ll_hotel", "酒店住宿", "如家酒店", "4008203333" },
				{ "ll_bank", "银行邮政", "中国工商银行", "95588" },
				{ "ll_drivers", "道路应急", "交通事故报警", "122" },
				{ "ll_finance", "金融服务", "中国人寿", "95519" },
				{ "ll_game", "游戏客服", "腾讯游戏", "4000300555" },
				{ "ll_aftersales", "手机售后", "华为售后", "4008308300" },
				{ "ll_ecommerce", "电子商务", "淘宝网", "4008008688" },
				{ "ll_car", "汽车服务", "中国人保车险", "95518" },
				{ "ll_hotline", "投诉热线", "消费者投诉", "12315" } };
		for (String[] c : cases) {
			PhoneListActivity list = open(c[0]);
			assertEquals(c[1], ((TextView) list.findViewById(id("tv_title"))).getText().toString());
			ListAdapter adapter = loaded(list);
			// At least two rows are required, so a list with a single entry fails.
			assertTrue(adapter.getCount() >= 2);
			View row = adapter.getView(0, null, null);
			assertEquals(c[2], text(row, "tv_name"));
			assertEquals(c[3], text(row, "tv_phone"));
		}
	}

	@Test
	public void headerEntryOpensItsScreenWithKeyWordAndTitle() {
		PhoneListActivity list = open("ll_car");
		((ViewGroup) list.findViewById(id("ll"))).getChildAt(0).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(NearbyPOIActivity.class.getName(), intent.getComponent().getClassName());
		// The keyword has a lowercase "4s" while the title uses "4S"; both are compared exactly.
		assertEquals("汽车4s店", intent.getStringExtra("keyWord"));
		assertEquals("附近4S店", intent.getStringExtra("title"));
	}

	@Test
	public void logoLoadsAndPhoneIconAsksThenCalls() {
		PhoneListActivity list = open("ll_bank");
		View row = loaded(list).getView(0, null, null);
		ImageView logo = row.findViewById(id("iv_logo"));
		// The row's logo arrives after the row itself, so the test waits until the ImageView has a
		// drawable.
		StandInHelper.waitFor(() -> logo.getDrawable() != null);
		row.findViewById(id("iv_phone")).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping the phone icon only shows a confirmation quoting the number; ACTION_CALL with a
		// tel: URI starts only after the positive button and a looper idle.
		assertEquals("将向95588拨打电话?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95588", call.getDataString());
	}
}
