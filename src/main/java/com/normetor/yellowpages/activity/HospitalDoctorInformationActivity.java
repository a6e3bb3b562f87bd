/*
 * Shows one doctor's details and schedule, fetched by the doc_id extra. onCreate installs the
 * custom title bar and binds the detail views. It then asks HospitalDataRequest for the doctor and
 * shows a non-cancelable loading dialog while it waits. The parser callback dismisses that dialog,
 * fills the text views and photo, and turns each schedule entry into one row for
 * DoctorInfoAdapter. The request callback, showLoadingDialog and onDestroy all share the
 * loadingDialog field, and the title bar's back arrow finishes the activity.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.adapter.DoctorInfoAdapter;
import com.normetor.yellowpages.bean.Doctor;
import com.normetor.yellowpages.bean.DoctorSchedules;
import com.normetor.yellowpages.net.HospitalDataRequest;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;

/**
 * 医疗行业----------医生信息
 * 
 */
public class HospitalDoctorInformationActivity extends FinalActivity implements
		View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;
	private Context mContext;

	/**
	 * Created only when a non-null doctor arrives, so it stays null until then.
	 */
	FinalBitmap fb;
	private ImageView image;
	private TextView doc_name;
	private TextView doc_title;
	private TextView doc_good_at;
	private TextView doc_hospital;
	private TextView doc_department;
	private TextView doc_discription;
	private ListView lv;

	private Dialog loadingDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView; setFeatureInt then
		// puts the shared title layout in place.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(
				"layout", "activity_doctor_information"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		// Runs after both layouts are set, so its findViewById calls can find the title bar views.
		initView();

		image = (ImageView) findViewById(MResource.getIdByName(
				"id", "cover_user_photo_2"));
		doc_name = (TextView) findViewById(MResource.getIdByName(
				"id", "doctor_name_2"));
		doc_title = (TextView) findViewById(MResource.getIdByName(
				"id", "doctor_title_2"));
		doc_department = (TextView) findViewById(MResource.getIdByName(
				"id", "doctor_department_2"));
		doc_hospital = (TextView) findViewById(MResource.getIdByName(
				"id", "doctor_hospital_2"));
		doc_good_at = (TextView) findViewById(MResource.getIdByName(
				"id", "doctor_good_at"));
		doc_discription = (TextView) findViewById(MResource.getIdByName(
				"id", "doctor_description"));
		lv = (ListView) findViewById(MResource.getIdByName(
				"id", "lv_doc_info"));

		// Null if the caller put no doc_id extra; getDoctorData receives it as is.
		String doc_id = getIntent().getStringExtra("doc_id");
		HospitalDataRequest hdr = new HospitalDataRequest(mContext);
		hdr.getDoctorData(doc_id, new OnParserCompleteListener<Doctor>() {

			@Override
			public void onParserComplete(Doctor doctor) {
				// The field is null once onDestroy has run, so this check keeps a late answer from
				// touching a cleared dialog.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

				// A null doctor leaves every view at its layout default and the schedule list
				// empty.
				if (doctor != null) {
					fb = FinalBitmap.create(mContext);
					fb.display(image, doctor.getPicture().toString());
					doc_name.setText(doctor.getName().toString());
					doc_title.setText(doctor.getTitle().toString());
					doc_department.setText(doctor.getDepartment().toString());
					doc_hospital.setText(doctor.getHospital().toString());
					doc_good_at.setText(doctor.getGood_at().toString());
					doc_discription.setText(doctor.getDescription().toString());

					// Each schedule entry becomes exactly one row, stamped with this doctor's id.
					ArrayList<DoctorSchedules> dts = new ArrayList<DoctorSchedules>();
					if(doctor.getList()!=null){
						for (int i = 0; i < doctor.getList().size(); i++) {
							DoctorSchedules ds = doctor.getList().get(i);
							DoctorSchedules row = new DoctorSchedules();
							// Slots are tried morning, then afternoon, then evening, and only the
							// first true one is used, so an entry open both morning and evening
							// yields a single morning row. An entry with none of the three still
							// adds a row whose fields stay unset.
							if (ds.isHasMorning() == true) {
								row.setData(ds.getData());
								row.setWeek(ds.getWeek());
								row.setDoc_id(doctor.getId());
								// The time text is the label for whichever slot matched, and
								// setHas copies that slot's flag, which is always true here.
								row.setTime("上午");
								row.setHas(ds.isHasMorning());
							} else if (ds.isHasAfternoon() == true) {
								row.setData(ds.getData());
								row.setWeek(ds.getWeek());
								row.setDoc_id(doctor.getId());
								row.setTime("下午");
								row.setHas(ds.isHasAfternoon());
							} else if (ds.isHasEvening() == true) {
								row.setData(ds.getData());
								row.setWeek(ds.getWeek());
								row.setDoc_id(doctor.getId());
								row.setTime("晚上");
								row.setHas(ds.isHasEvening());
							}
							dts.add(row);
						}
						// A new adapter replaces whatever the list held; it is set only when the
						// doctor had a schedule list.
						DoctorInfoAdapter adapter = new DoctorInfoAdapter(
								mContext, dts);
						lv.setAdapter(adapter);
						System.out.println(dts.size());
					}
				}
			}
		});

		showLoadingDialog();
	}

	/**
	 * Finds the title bar's back arrow and title text, makes the arrow visible and routes its
	 * clicks to onClick.
	 */
	private void initView() {

		iv_back = (ImageView) findViewById(MResource.getIdByName(
				"id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName(
				"id", "tv_title"));
		// This passes a resource id rather than a String, so the title text is read from string
		// resources.
		tv_title.setText(MResource.getIdByName(
				"string", "title_doctor_information"));
	}

	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		// A dialog that already exists is shown again; otherwise it is built once from the
		// dialog_loading style and layout.
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(this, MResource.getIdByName(
				"style", "dialog_loading"));
		View view = LayoutInflater.from(this).inflate(
				MResource.getIdByName(
						"layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Not cancelable, so the back key cannot hide it; only the request callback or onDestroy
		// dismisses it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {

		// The id is looked up on each click and compared with the clicked view's id.
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity, and nulling the
		// field lets a late callback skip its dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

}
