/*
 * Collects a flight name and a date and opens AirFlightActivity with them. The date starts as
 * today and is formatted as yyyy-MM-dd into get_date and onto the date button. It is replaced when
 * CalendarActivity returns a Date under request code 3. The check button reads the name field and,
 * when it is empty, shows a toast instead of starting the detail screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AirFlightResearchActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private Dialog loadingDialog;
	private ImageView iv_back;
	private TextView tv_title;
	private Button air_plane_date;
	private String get_date;
	/**
	 * Pattern of a four-digit year, two-digit month and two-digit day joined by hyphens; get_date
	 * is only ever set through curDateFormat, so it always holds curDate in this form.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	private Date curDate;
	private EditText plane_name;
	private String air_plane_name;
	private Button air_flight_check;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_air_flight_research"));
		mContext=this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		
		
		// curDate must be set before curDateFormat formats it and before any date button click
		// sends it to the calendar.
		curDate=new Date();
		
		initView();
		
		// Must run after initView, since it writes to the air_plane_date button looked up there.
		curDateFormat();
		
		plane_name=(EditText) findViewById(MResource.getIdByName("id", "air_plane_name"));
		
		air_flight_check=(Button) findViewById(MResource.getIdByName("id", "air_flight_check"));
		air_flight_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getText().toString() yields an empty string for an empty field, so the empty
				// comparison is what blocks a blank flight name; a name of only spaces still
				// passes.
				air_plane_name=plane_name.getText().toString();
				if(air_plane_name.equals(null)||air_plane_name.equals("")){
					Toast.makeText(mContext, "航班号不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					intent.setClass(mContext, AirFlightActivity.class);
					intent.putExtra("name", air_plane_name);
					intent.putExtra("date", get_date);
					// Request code 1; onActivityResult handles only code 3, so whatever the detail
					// screen returns is ignored.
					startActivityForResult(intent, 1);		
				}
			}
		});
		
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "flight_search"));
		
		air_plane_date = (Button) findViewById(MResource.getIdByName("id", "air_flight_date"));
		air_plane_date.setOnClickListener(this);
	}
	
	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		// Same create-once, then re-show pattern as the other screens, with a non-cancelable
		// dialog.
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext,
				MResource.getIdByName("style", "dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "air_flight_date")) {
			Intent intent=new Intent(mContext,CalendarActivity.class);
			// The current selection goes to the calendar as a serializable Date together with the
			// plan mode, under request code 3.
			intent.putExtra("date", curDate);
			intent.putExtra("mode",CalendarView.Mode.plan);
			startActivityForResult(intent, 3);
		}else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}
	
	private void curDateFormat(){
		
		String str=sdf.format(curDate);
		System.out.println(str);
		get_date=str;
		air_plane_date.setText(str);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK return carrying a non-null Date changes the selection;
				// otherwise curDate and get_date keep their previous values. The data intent is
				// read without a null check, so a RESULT_OK result must come with one.
				Date date=(Date) data.getSerializableExtra("date");
				if(date!=null){
					curDate = date;
					curDateFormat();
				}
				System.out.println("航班时间"+get_date);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingDialog = null;
	}
}
