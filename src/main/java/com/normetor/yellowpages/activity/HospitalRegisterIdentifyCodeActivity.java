/*
 * Takes the verification code the user received and submits it, together with the ID extra,
 * through HospitalDataRequest.submit. Pressing the button with an empty code shows a toast.
 * Otherwise the request goes out and a loading dialog waits for the callback. The callback
 * dismisses the dialog, then prints success to standard output or shows a failure toast. The title
 * bar, back arrow and loading dialog work the same way as in the other hospital screens.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.yellowpages.net.HospitalDataRequest;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.util.MResource;

import net.tsz.afinal.FinalActivity;

public class HospitalRegisterIdentifyCodeActivity extends FinalActivity implements View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_back;
	private Context mContext;
	private Dialog loadingDialog;
	private EditText et;
	private Button	btn;
	/**
	 * The id that HospitalLoginActivity passes under the key ID; it is sent back along with the
	 * code.
	 */
	private String id;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(
				"layout", "activity_hospital_register"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		
		initView();
		
		id=getIntent().getStringExtra("ID");
		et=(EditText)findViewById(MResource.getIdByName("id","identify_code"));
		btn=(Button)findViewById(MResource.getIdByName("id","identify_code_check"));
		
		btn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Read on each press; a code of only spaces passes the empty check.
				String register_code=et.getText().toString();
				if (!register_code.equals(null)&&!register_code.equals("")) {
					HospitalDataRequest hdr=new HospitalDataRequest(mContext);
					hdr.submit(id, register_code, new OnParserCompleteListener<Integer>(){

						@Override
						public void onParserComplete(Integer result) {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							// submit hands on -1 when the code is refused or no answer came.
							if(result != -1){
								// Success is only printed, and the screen stays open.
								System.out.println("预约成功");
							}else{
								Toast.makeText(mContext, "请检查您之前输入的信息是否正确", Toast.LENGTH_SHORT).show();
							}
						}
						
					});
					// Shown after the request is issued; the callback dismisses it when the answer
					// comes.
					showLoadingDialog();
				}else{
					Toast.makeText(mContext, "请输入您收到的手机验证码", Toast.LENGTH_SHORT).show();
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
		// Not cancelable, so only the callback or onDestroy hides it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
		
	}
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog does not outlive the activity; nulling the field makes a late
		// callback skip its dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	
}
