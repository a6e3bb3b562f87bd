/*
 * Runs the hospital booking flow end to end: province and city pickers, disease search, doctor
 * list, doctor details with weekly slots, login, and the SMS code screen. The helpers chain
 * through started intents. started polls until from has started something and checks its class,
 * next builds that activity, and search and openFirst wrap the steps the tests repeat. Slot and
 * doctor rows come from the adapter's getView rather than from laid-out children. smsCode takes
 * the expected code from hospital.json through Api.data, so the tests follow that data.
 * screensClosedWhileLoading keeps each intent so a screen can be destroyed mid-load and rebuilt
 * from it.
 */
package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.HospitalActivity;
import com.normetor.yellowpages.activity.HospitalDoctorInformationActivity;
import com.normetor.yellowpages.activity.HospitalDoctorListActivity;
import com.normetor.yellowpages.activity.HospitalLoginActivity;
import com.normetor.yellowpages.activity.HospitalRegisterIdentifyCodeActivity;
import com.normetor.yellowpages.activity.YellowPageActivity;
import com.normetor.yellowpages.util.MResource;

import standin.Api;

@RunWith(RobolectricTestRunner.class)
public class HospitalTest {

	@Before
	public void setUp() {
		// Runs before every test, ahead of any activity being built.
		StandInHelper.start();
	}

	private static View view(Activity activity, String id) {
		return activity.findViewById(MResource.getIdByName("id", id));
	}

	private static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	/** Waits for the activity that from starts next and checks its class. */
	private static Intent started(Activity from, Class<?> cls) {
		// A one-element array lets the lambda store what it takes, since lambdas capture only
		// effectively final locals. Because getNextStartedActivity removes the intent, it must be
		// kept on the first non-null call.
		Intent[] started = new Intent[1];
		StandInHelper.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits for the activity that from starts next, checks its class and sets it up. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	private static void pick(Activity activity, String button, int item) {
		view(activity, button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static ListView filled(Activity activity, String id) {
		ListView lv = (ListView) view(activity, id);
		// Waits for at least one row; a search with no results never meets the condition.
		StandInHelper.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/**
	 * Picks the province at index province and its first city, searches for disease and returns
	 * the doctor list's intent.
	 */
	private static Intent searchIntent(HospitalActivity hospital, int province, String disease) {
		// The city is picked after the province, because choosing a province drops the city picked
		// before it.
		pick(hospital, "register_province", province);
		pick(hospital, "register_city", 0);
		type(hospital, "register_disease", disease);
		view(hospital, "register_check").performClick();
		return started(hospital, HospitalDoctorListActivity.class);
	}

	/** The doctor list of searchIntent, set up. */
	private static HospitalDoctorListActivity search(HospitalActivity hospital, int province,
			String disease) {
		return Robolectric.buildActivity(HospitalDoctorListActivity.class,
				searchIntent(hospital, province, disease)).setup().get();
	}

	/** Checks that the first doctor found is name and opens his details. */
	private static HospitalDoctorInformationActivity openFirst(HospitalDoctorListActivity list,
			String name) {
		ListView doctors = filled(list, "lv_doctor_list");
		View row = doctors.getAdapter().getView(0, null, doctors);
		assertEquals(name, ((TextView) row.findViewById(
				MResource.getIdByName("id", "doctor_name"))).getText().toString());
		// Clicks through the list with the row built above, at position 0 with id 0.
		doctors.performItemClick(row, 0, 0);
		return next(list, HospitalDoctorInformationActivity.class);
	}

	private static void login(HospitalLoginActivity login, String password, String description) {
		type(login, "hospital_username", "zhangsan");
		// The hosptial_ spellings are the layout's id names as they stand.
		type(login, "hosptial_password", password);
		type(login, "hosptial_description", description);
		view(login, "hosptial_login").performClick();
	}

	/** The code the stand-in SMS gateway sends to zhangsan (stubs/data/hospital.json). */
	private static String smsCode() throws Exception {
		// Takes sms_code from the first entry of accounts.
		return Api.data("hospital.json").getAsJsonObject().getAsJsonArray("accounts").get(0)
				.getAsJsonObject().get("sms_code").getAsString();
	}

	@Test
	public void bookADoctorFromTheHomeTile() throws Exception {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		view(home, "ll_hospital").performClick();
		HospitalActivity hospital = next(home, HospitalActivity.class);

		// Tapping the city before any province only shows a toast.
		view(hospital, "register_city").performClick();
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		// another province drops the city picked for the first one
		pick(hospital, "register_province", 1);
		pick(hospital, "register_city", 0);
		pick(hospital, "register_province", 0);
		type(hospital, "register_disease", "高血压");
		view(hospital, "register_check").performClick();
		// The city was dropped by the second province pick, so check is refused and nothing
		// starts.
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hospital).getNextStartedActivity());
		HospitalDoctorListActivity list = search(hospital, 0, "高血压");
		// search picked province 0 and its first city again, which now shows in the city field.
		assertEquals("东城区", ((TextView) view(hospital, "register_city")).getText().toString());
		assertEquals(2, filled(list, "lv_doctor_list").getAdapter().getCount());
		HospitalDoctorInformationActivity info = openFirst(list, "王建国");
		ListView slots = filled(info, "lv_doc_info");
		assertEquals("高血压、冠心病、心律失常",
				((TextView) view(info, "doctor_good_at")).getText().toString());
		// Booking the first slot starts the login screen.
		slots.getAdapter().getView(0, null, slots)
				.findViewById(MResource.getIdByName("id", "doc_date_yes")).performClick();

		HospitalLoginActivity login = next(info, HospitalLoginActivity.class);
		login(login, "123456", "血压偏高两周");

		HospitalRegisterIdentifyCodeActivity code = next(login,
				HospitalRegisterIdentifyCodeActivity.class);
		// The code from the data file is accepted; the success toast arrives asynchronously, hence
		// the wait.
		type(code, "identify_code", smsCode());
		view(code, "identify_code_check").performClick();
		StandInHelper.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

		// the back arrows of the code and doctor screens close them
		view(code, "iv_back").performClick();
		assertTrue(code.isFinishing());
		view(info, "iv_back").performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void wrongPasswordAndWrongCodeAreRefusedAndTheAfternoonSlotIsBooked() throws Exception {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		view(home, "ll_hospital").performClick();
		HospitalDoctorListActivity list = search(next(home, HospitalActivity.class), 0, "糖尿病");
		// his Tuesday has an afternoon only
		HospitalDoctorInformationActivity info = openFirst(list, "陈志强");
		ListView slots = filled(info, "lv_doc_info");
		// The loop keeps the last row whose weekday matches; if none matches, tuesday stays null
		// and the assertion below throws.
		View tuesday = null;
		for (int i = 0; i < slots.getAdapter().getCount(); i++) {
			View slot = slots.getAdapter().getView(i, null, slots);
			if ("星期二".equals(((TextView) slot.findViewById(
					MResource.getIdByName("id", "doc_info_week"))).getText().toString())) {
				tuesday = slot;
			}
		}
		assertEquals("下午", ((TextView) tuesday.findViewById(
				MResource.getIdByName("id", "doc_date_time"))).getText().toString());
		tuesday.findViewById(MResource.getIdByName("id", "doc_date_yes")).performClick();

		// a wrong password: the server's toast, then the login screen's own, and no code screen
		HospitalLoginActivity login = next(info, HospitalLoginActivity.class);
		login(login, "654321", "血糖偏高");
		// The login screen's own toast comes last, so the wait targets it; showedToast then
		// confirms the server's message was shown earlier.
		StandInHelper.waitFor(() -> "请检查您之前输入的信息是否正确".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("账号或密码错误"));
		// A refused login starts no code screen, so the same login screen is used again below.
		assertNull(shadowOf(login).getNextStartedActivity());

		login(login, "123456", "血糖偏高");
		HospitalRegisterIdentifyCodeActivity code = next(login,
				HospitalRegisterIdentifyCodeActivity.class);

		// a wrong code is refused with the screen's own toast, and the screen then takes the
		// right one
		ShadowToast.reset();
		// Toasts were reset just above, so the showedToast checks below cover only this code
		// screen.
		type(code, "identify_code", "000000");
		view(code, "identify_code_check").performClick();
		StandInHelper.waitFor(() -> "请检查您之前输入的信息是否正确".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("手机验证码不正确"));
		// A wrong code books nothing; the right code typed next on the same screen does.
		assertFalse(ShadowToast.showedToast("预约成功"));
		type(code, "identify_code", smsCode());
		view(code, "identify_code_check").performClick();
		StandInHelper.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

		// The login screen is still open beneath the code screen, and its back arrow finishes it.
		view(login, "iv_back").performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void screensClosedWhileLoading() throws Exception {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		view(home, "ll_hospital").performClick();
		Intent toList = searchIntent(next(home, HospitalActivity.class), 0, "高血压");
		// The doctor list is destroyed while it loads; it is then rebuilt from the same intent and
		// must still fill.
		StandInHelper.destroyWhileLoading(toList);

		ListView doctors = filled(Robolectric.buildActivity(HospitalDoctorListActivity.class,
				toList).setup().get(), "lv_doctor_list");
		doctors.performItemClick(doctors.getAdapter().getView(0, null, doctors), 0, 0);
		// The list view's context is the doctor list activity that starts the details screen.
		Intent toInfo = started((Activity) doctors.getContext(),
				HospitalDoctorInformationActivity.class);
		StandInHelper.destroyWhileLoading(toInfo);

		Activity info = Robolectric.buildActivity(HospitalDoctorInformationActivity.class, toInfo)
				.setup().get();
		ListView slots = filled(info, "lv_doc_info");
		slots.getAdapter().getView(0, null, slots)
				.findViewById(MResource.getIdByName("id", "doc_date_yes")).performClick();
		Intent toLogin = started(info, HospitalLoginActivity.class);
		ActivityController<HospitalLoginActivity> login = Robolectric
				.buildActivity(HospitalLoginActivity.class, toLogin).setup();
		login(login.get(), "123456", "血压偏高两周");
		// The login is destroyed after submitting and before the reply.
		StandInHelper.destroyWhileLoading(login);

		// A new login screen built from the same intent still logs in and reaches the code screen.
		HospitalLoginActivity again = Robolectric.buildActivity(HospitalLoginActivity.class,
				toLogin).setup().get();
		login(again, "123456", "血压偏高两周");
		ActivityController<HospitalRegisterIdentifyCodeActivity> code = Robolectric.buildActivity(
				HospitalRegisterIdentifyCodeActivity.class,
				started(again, HospitalRegisterIdentifyCodeActivity.class)).setup();
		type(code.get(), "identify_code", smsCode());
		view(code.get(), "identify_code_check").performClick();
		// The code screen is destroyed while the booking request is still running.
		StandInHelper.destroyWhileLoading(code);
	}
}
