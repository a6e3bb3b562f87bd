/*
 * Lets the user choose a departure airport, an arrival airport and a date, then opens
 * AirLineQueryActivity with those three values. Each choice is made in a child screen started for
 * a result: request code 1 is the departure airport and 2 the arrival airport, both through
 * AirportActivity, and 3 is the date through CalendarActivity. onActivityResult routes on that
 * code and updates both the button text and the field that the query sends. The airport fields
 * start as two default city names and the date starts as today, so the query can run without any
 * choice being made.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.CalendarView.Mode;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class AirLineResearchActivity extends Activity implements
		OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private Button start_airport;
	private Button arrival_airport;
	private Button air_date;
	/**
	 * Text form of curDate that is sent as the "date" extra. It is only ever written by
	 * curDateFormat, which keeps it in step with curDate.
	 */
	private String get_date;

	private Button air_line_check;
	private Dialog loadingDialog;
	private Context mContext;
	/**
	 * Date handed to the calendar as its starting point. It is replaced only when the calendar
	 * returns a non-null Date.
	 */
	private Date curDate;

	/**
	 * Defaults shown by initView and sent if the user never picks an airport. Only a non-null
	 * AirportName result overwrites them.
	 */
	private String start_air_port = "上海";
	private String end_air_port = "北京";
	/**
	 * Gives a zero-padded year-month-day joined by hyphens, using the default locale and time
	 * zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_air_line_research"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		// curDate must be set and initView must run before curDateFormat. That method formats
		// curDate and writes into air_date, which initView looks up.
		curDate = new Date();
		initView();
		curDateFormat();

		air_line_check = (Button) findViewById(MResource.getIdByName("id", "air_line_research_check"));
		air_line_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, AirLineQueryActivity.class);
				intent.putExtra("start_airport", start_air_port);
				intent.putExtra("arrival_airport", end_air_port);
				intent.putExtra("date", get_date);
				// Code 4 has no branch in onActivityResult, so whatever the query screen returns
				// is ignored.
				startActivityForResult(intent, 4);
			}
		});

	}

	/**
	 * Binds the title bar and the three choice buttons and shows the default airports. The date
	 * button's text comes from curDateFormat.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "airline_search"));

		start_airport = (Button) findViewById(MResource.getIdByName("id", "air_line_research_start_station"));
		start_airport.setText(start_air_port);
		start_airport.setOnClickListener(this);

		arrival_airport = (Button) findViewById(MResource.getIdByName("id", "air_line_research_end_station"));
		arrival_airport.setText(end_air_port);
		arrival_airport.setOnClickListener(this);

		air_date = (Button) findViewById(MResource.getIdByName("id", "air_line_research_date"));
		air_date.setOnClickListener(this);

	}  
	
	/**
	 * Builds the non-cancelable dialog once and later just shows it again. The back key cannot
	 * close it.
	 */
	@SuppressLint("InflateParams") 
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext,
				MResource.getIdByName("style", "dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "air_line_research_start_station")) {
			Intent intent = new Intent(mContext, AirportActivity.class);
			startActivityForResult(intent, 1);
		} else if (v.getId() == MResource.getIdByName("id", "air_line_research_end_station")) {
			Intent intent = new Intent(mContext, AirportActivity.class);
			startActivityForResult(intent, 2);
		} else if (v.getId() == MResource.getIdByName("id", "air_line_research_date")) {
			Intent intent = new Intent(mContext, CalendarActivity.class);
			// Passes the chosen date so the calendar starts from it, in Mode.plan.
			intent.putExtra("date", curDate);
			intent.putExtra("mode", Mode.plan);
			startActivityForResult(intent, 3);
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

	private void curDateFormat() {
		String str = sdf.format(curDate);
		System.out.println(str);
		get_date = str;
		air_date.setText(str);
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String cityString = data.getStringExtra("AirportName");
			// A missing AirportName extra keeps the previous airport on both the button and the
			// field.
			if (cityString != null) {
				start_airport.setText(cityString);
				start_air_port=data.getStringExtra("AirportName");
			}
			System.out.println("出发站"+start_air_port);
		} 
		if (requestCode == 2 && resultCode == RESULT_OK) {
			String cityString = data.getStringExtra("AirportName");
			if (cityString != null) {
				arrival_airport.setText(cityString);
				end_air_port=data.getStringExtra("AirportName");
			}
			System.out.println("终点站"+end_air_port);
		} 
		if (requestCode == 3 && resultCode == RESULT_OK) {

			Date dt = (Date) data.getSerializableExtra("date");
			// A null date keeps the old one. Otherwise curDateFormat refreshes get_date and the
			// button text together.
			if (dt != null) {
				curDate = (Date) data.getSerializableExtra( "date");
				curDateFormat();
			}
			System.out.println("飞机时间"+get_date);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadingDialog = null;
	}
}
