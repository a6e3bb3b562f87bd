/*
 * Collects a user name, a password and a condition description, then passes them to
 * HospitalDataRequest.reserve along with the doc_id, date and time extras. The login button checks
 * the three fields in order and shows a toast for the first empty one. Only when all three are
 * filled does it issue the request and show the loading dialog. A non-empty id in the reply opens
 * HospitalRegisterIdentifyCodeActivity with that id as the ID extra. A null or empty reply shows a
 * toast asking the user to check the details they entered.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.yellowpages.net.HospitalDataRequest;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.util.MResource;

import net.tsz.afinal.FinalActivity;

/**
 * 医疗行业----------登录页面
 * 
 */
public class HospitalLoginActivity extends FinalActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_back;
	private Context mContext;
	private Dialog loadingDialog;
	private EditText user;
	private EditText password;
	private EditText description;
	private Button button_login;
	/**
	 * Booking details handed in by the caller through the intent and passed to reserve unchanged.
	 */
	String doc_id;
	String date;
	String time;
	/**
	 * Snapshots of the three input fields, taken again on each button press.
	 */
	String userString;
	String passwordString;
	String des_String;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(
				"layout", "activity_hospital_login"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();

		doc_id = getIntent().getStringExtra("doc_id");
		date = getIntent().getStringExtra("date");
		time = getIntent().getStringExtra("time");

		user = (EditText) findViewById(MResource.getIdByName(
				"id", "hospital_username"));
		password = (EditText) findViewById(MResource.getIdByName(
				"id", "hosptial_password"));
		description = (EditText) findViewById(MResource.getIdByName(
				"id", "hosptial_description"));
		button_login = (Button) findViewById(MResource.getIdByName(
				"id", "hosptial_login"));

		button_login.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			public void onClick(View v) {
				// The text is read at press time, so edits made after a failed attempt count on
				// the next press.
				userString = user.getText().toString();
				passwordString = password.getText().toString();
				des_String = description.getText().toString();
				// The checks run user name, then password, then description, and only the first
				// empty field is reported; a field holding only spaces counts as filled.
				if (!userString.equals("") && !userString.equals(null)) {
					if (!passwordString.equals("")
							&& !passwordString.equals(null)) {
						if(!des_String.equals("") && !des_String.equals(null)){
							HospitalDataRequest hdr = new HospitalDataRequest(
									mContext);
							// doc_id, date and time may be null if the caller left those extras
							// out.
							hdr.reserve(userString, passwordString, doc_id,
									date, time, des_String,
									new OnParserCompleteListener<String>() {

										@Override
										public void onParserComplete(String id) {
											if (loadingDialog != null) {
												loadingDialog.dismiss();
											}
											// Null and empty replies both count as failure and
											// keep the user on this screen.
											if (id != null
													&& !id.equals("")) {
												Intent intent = new Intent(
														mContext,HospitalRegisterIdentifyCodeActivity.class);
												// The returned id travels under the key ID, which
												// HospitalRegisterIdentifyCodeActivity reads back.
												intent.putExtra("ID", id);
												startActivityForResult(intent, 1);
												
											} else {
												Toast.makeText(mContext,
														"请检查您之前输入的信息是否正确", Toast.LENGTH_SHORT).show();
											}
										}
									});
							// The dialog goes up right after the request is issued; the callback
							// above dismisses it.
							showLoadingDialog();
						}else {
							Toast.makeText(mContext, "病情描述不能为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	private void initView() {

		iv_back = (ImageView) findViewById(MResource.getIdByName(
				"id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName(
				"id", "tv_title"));
		tv_title.setText(MResource.getIdByName(
				"string", "title_doctor_register"));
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
		// While shown, the modal, non-cancelable dialog keeps the login button from being pressed
		// again.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog does not outlive the activity; the null field tells a late
		// callback to skip it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back arrow reaches this method; the login button has its own
		// listener.
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}

	}

}
