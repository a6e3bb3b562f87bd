package com.normetor.yellowpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		StandInHelper.start();
	}

	private static View view(Activity activity, String id) {
		return activity.findViewById(MResource.getIdByName("id", id));
	}

	private static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	/** Waits for the activity that from starts next, checks its class and sets it up. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		StandInHelper.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	private static void pick(Activity activity, String button, int item) {
		view(activity, button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static ListView filled(Activity activity, String id) {
		ListView lv = (ListView) view(activity, id);
		StandInHelper.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	@Test
	public void bookADoctorFromTheHomeTile() throws Exception {
		YellowPageActivity home = Robolectric.buildActivity(YellowPageActivity.class).setup().get();
		view(home, "ll_hospital").performClick();
		HospitalActivity hospital = next(home, HospitalActivity.class);

		view(hospital, "register_city").performClick();
		assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
		pick(hospital, "register_province", 0);
		pick(hospital, "register_city", 0);
		assertEquals("东城区", ((TextView) view(hospital, "register_city")).getText().toString());
		type(hospital, "register_disease", "高血压");
		view(hospital, "register_check").performClick();

		HospitalDoctorListActivity list = next(hospital, HospitalDoctorListActivity.class);
		ListView doctors = filled(list, "lv_doctor_list");
		assertEquals(2, doctors.getAdapter().getCount());
		View row = doctors.getAdapter().getView(0, null, doctors);
		assertEquals("王建国", ((TextView) row.findViewById(
				MResource.getIdByName("id", "doctor_name"))).getText().toString());
		doctors.performItemClick(row, 0, 0);

		HospitalDoctorInformationActivity info = next(list,
				HospitalDoctorInformationActivity.class);
		ListView slots = filled(info, "lv_doc_info");
		assertEquals("高血压、冠心病、心律失常",
				((TextView) view(info, "doctor_good_at")).getText().toString());
		slots.getAdapter().getView(0, null, slots)
				.findViewById(MResource.getIdByName("id", "doc_date_yes")).performClick();

		HospitalLoginActivity login = next(info, HospitalLoginActivity.class);
		type(login, "hospital_username", "zhangsan");
		type(login, "hosptial_password", "123456");
		type(login, "hosptial_description", "血压偏高两周");
		view(login, "hosptial_login").performClick();

		HospitalRegisterIdentifyCodeActivity code = next(login,
				HospitalRegisterIdentifyCodeActivity.class);
		// The code the stand-in SMS gateway sends to this account (stubs/data/hospital.json).
		type(code, "identify_code", Api.data("hospital.json").getAsJsonObject()
				.getAsJsonArray("accounts").get(0).getAsJsonObject().get("sms_code").getAsString());
		view(code, "identify_code_check").performClick();
		StandInHelper.waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wrongPasswordShowsItsToastAndBackClosesTheLogin() {
		Intent intent = new Intent().putExtra("doc_id", "1001")
				.putExtra("date", LocalDate.now().plusDays(1).toString()).putExtra("time", "morning");
		HospitalLoginActivity login = Robolectric.buildActivity(HospitalLoginActivity.class, intent)
				.setup().get();
		type(login, "hospital_username", "zhangsan");
		type(login, "hosptial_password", "654321");
		type(login, "hosptial_description", "头晕");
		view(login, "hosptial_login").performClick();
		StandInHelper.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		view(login, "iv_back").performClick();
		assertTrue(login.isFinishing());
	}
}
