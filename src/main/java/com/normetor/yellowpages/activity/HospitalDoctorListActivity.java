/*
 * Lists the doctors that match the province, city and disease extras, and opens
 * HospitalDoctorInformationActivity for the doctor the user taps. onCreate reads the extras, wires
 * the item click and calls getDoctorData for page one. getDoctorData shows a loading dialog and
 * asks HospitalDataRequest for that page. When the answer arrives, it dismisses the dialog, shows
 * the doctors through DoctorListAdapter and keeps a copy in arrayDoctor. Item clicks look up
 * doctor ids in arrayDoctor by list position, so that copy must keep the adapter's order.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.adapter.DoctorListAdapter;
import com.normetor.yellowpages.bean.Doctor;
import com.normetor.yellowpages.net.HospitalDataRequest;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

/**
 * 医疗行业----------医生列表
 *
 */
public class HospitalDoctorListActivity extends Activity implements
		View.OnClickListener {

	private TextView tv_title;
	private ImageView iv_back;
	private ListView lv;

	private Context mContext;

	private String province;
	private String city;
	private String disease;
	/**
	 * Starts at 1 and goes up by one each time a non-null page arrives.
	 */
	private int pageNum = 1;
	private HospitalDataRequest hdr;
	/**
	 * Holds the doctors on screen in adapter order; null until the first page loads.
	 */
	private ArrayList<Doctor> arrayDoctor;
	private Dialog loadingDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(
				"layout", "activity_doctor_list"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		mContext = this;
		initView();

		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		disease = getIntent().getStringExtra("disease");
		lv = (ListView) findViewById(MResource.getIdByName(
				"id", "lv_doctor_list"));
		hdr = new HospitalDataRequest(mContext);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position indexes arrayDoctor, which is filled in the adapter's order,
				// so tapping row 0 opens doctors.get(0).
				String doc_id = arrayDoctor.get(position).getId();
				Intent intent = new Intent(mContext,HospitalDoctorInformationActivity.class);
				intent.putExtra("doc_id", doc_id);
				startActivityForResult(intent, 1);
			}
		});
		// Fetches the first page with whatever extras came in; any of them may be null.
		getDoctorData(province, city, disease, pageNum);
	}


	private void initView() {

		tv_title = (TextView) findViewById(MResource.getIdByName(
				"id", "tv_title"));
		tv_title.setText(MResource.getIdByName(
				"string", "title_doctor_list"));

		iv_back = (ImageView) findViewById(MResource.getIdByName(
				"id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);

		iv_back.setOnClickListener(HospitalDoctorListActivity.this);
	}

	private void getDoctorData(String province, String city, String disease,
			int page) {
		// The dialog goes up before the request so it covers the wait; the callback below hides
		// it.
		showLoadingDialog();
		hdr.getDoctorRetrieveData(province, city, disease, page,
				new OnParserCompleteListener<ArrayList<Doctor>>() {

					public void onParserComplete(ArrayList<Doctor> doctors) {

						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// A null answer leaves the shown list, arrayDoctor and pageNum as they
						// were.
						if (doctors != null) {
							// pageNum moves on only after a page arrives, so once page 1 has
							// loaded it reads 2.
							pageNum++;
							DoctorListAdapter adapter = new DoctorListAdapter(
									mContext, doctors);
							lv.setAdapter(adapter);
							// A fresh list is built on every answer, so arrayDoctor holds only the
							// latest page rather than growing across pages.
							arrayDoctor = new ArrayList<Doctor>();
							for (int i = 0; i < doctors.size(); i++) {
								arrayDoctor.add(doctors.get(i));
							}
						}
					}
				});
	}

	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(this, MResource.getIdByName(
				"style", "dialog_loading"));
		View view = LayoutInflater.from(this).inflate(
				MResource.getIdByName("layout", "dialog_loading"),
				null);
		loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Not cancelable, so only the callback or onDestroy hides it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog does not outlive the activity; the null field then tells a late
		// callback to skip it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
