/*
 * Shows the details of one flight. The screen reads a flight name and a date from its launching
 * intent and passes them to PlanDataRequest.getFlightData. It then fills sixteen text views from
 * the FlightBean handed to the callback. A non-cancelable loading dialog is shown at the end of
 * onCreate and is dismissed by that callback or by onDestroy, and the back icon in the custom
 * title bar finishes the activity.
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
import android.widget.TextView;

import com.normetor.yellowpages.bean.FlightBean;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.net.PlanDataRequest;
import com.normetor.yellowpages.util.MResource;

import net.tsz.afinal.FinalActivity;

public class AirFlightActivity extends FinalActivity implements
		View.OnClickListener {

	private Context mContext;
	private Dialog loadingDialog;
	private ImageView iv_back;
	private TextView tv_title;

	/**
	 * Detail fields, each filled from the matching FlightBean getter in onParserComplete.
	 */
	private TextView company;
	private TextView plane_name;
	private TextView on_time_rate;
	private TextView fly_time;
	private TextView start_airport;
	private TextView start_airport_tel;
	private TextView deptime;
	private TextView dactual;
	private TextView arrival_airport;
	private TextView arr_airport_tel;
	private TextView arr_time;
	private TextView acutual;
	private TextView zj_table;
	private TextView boarding_gate;
	private TextView dep_terminal;
	private TextView arr_terminal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and the title layout
		// is attached with setFeatureInt afterwards; initView depends on that title layout for
		// iv_back and tv_title, so it must run after both.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_air_flight_info"));
		mContext=this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();
		// Both extras are put under these keys by AirFlightResearchActivity and
		// AirLineQueryActivity, and their values go to the request unchanged.
		String name=getIntent().getStringExtra("name");
		String date=getIntent().getStringExtra("date");
		
		company=(TextView) findViewById(MResource.getIdByName("id", "air_line_query_company_2"));
		plane_name=(TextView) findViewById(MResource.getIdByName("id", "air_line_query_plane_class_2"));
		on_time_rate=(TextView) findViewById(MResource.getIdByName("id", "on_time_rate"));
		fly_time=(TextView) findViewById(MResource.getIdByName("id", "flytime"));
		start_airport=(TextView) findViewById(MResource.getIdByName("id", "start_airport"));
		start_airport_tel=(TextView) findViewById(MResource.getIdByName("id", "start_airport_tel"));
		deptime=(TextView) findViewById(MResource.getIdByName("id", "deptime"));
		dactual=(TextView) findViewById(MResource.getIdByName("id", "dactual"));
		arrival_airport=(TextView) findViewById(MResource.getIdByName("id", "arrival_airport"));
		arr_airport_tel=(TextView) findViewById(MResource.getIdByName("id", "arr_airport_tel"));
		arr_time=(TextView) findViewById(MResource.getIdByName("id", "arr_time"));
		acutual=(TextView) findViewById(MResource.getIdByName("id", "acutual"));
		zj_table=(TextView) findViewById(MResource.getIdByName("id", "zj_table"));
		boarding_gate=(TextView) findViewById(MResource.getIdByName("id", "boarding_gate"));
		dep_terminal=(TextView) findViewById(MResource.getIdByName("id", "dep_terminal"));
		arr_terminal=(TextView) findViewById(MResource.getIdByName("id", "arr_terminal"));
		
		PlanDataRequest pdr=new PlanDataRequest(mContext);
		// The callback checks loadingDialog for null because the dialog is only created by
		// showLoadingDialog, which runs after this request is issued; a null flight leaves every
		// field at its layout default.
		pdr.getFlightData(name, date, new OnParserCompleteListener<FlightBean>() {

			@Override
			public void onParserComplete(FlightBean flight) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if(flight!=null){
					// Each getter result is converted with toString, so every field of a non-null
					// FlightBean must itself be non-null here.
					company.setText(flight.getCompany().toString());
					plane_name.setText(flight.getName().toString());
					on_time_rate.setText(flight.getOnTimeRate().toString());
					fly_time.setText(flight.getFlyTime().toString());
					start_airport.setText(flight.getDepAirport().toString());
					start_airport_tel.setText(flight.getDepTel().toString());
					deptime.setText(flight.getDepTime().toString());
					dactual.setText(flight.getDactual().toString());
					arrival_airport.setText(flight.getArrAirport().toString());
					arr_airport_tel.setText(flight.getArrTel().toString());
					arr_time.setText(flight.getArrTime().toString());
					acutual.setText(flight.getAactual().toString());
					zj_table.setText(flight.getZjTable().toString());
					boarding_gate.setText(flight.getBoardingGate().toString());
					dep_terminal.setText(flight.getDepTerminal().toString());
					arr_terminal.setText(flight.getArrTerminal().toString());
				}
			}
		});
		
		showLoadingDialog();
	}
	
	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		// setText receives a string resource id, so the title text is taken from the flight_query
		// string resource.
		tv_title.setText(MResource.getIdByName("string", "flight_query"));
	}
	
	/**
	 * Builds the dialog once from the dialog_loading style and layout and re-shows the same
	 * instance on later calls; setCancelable(false) means the back key cannot close it, so it goes
	 * away only through the dismiss calls in the callback and in onDestroy.
	 */
	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext,
				MResource.getIdByName("style", "dialog_loading"));
		// Inflated with a null parent because setContentView below supplies the layout params,
		// which is why the InflateParams warning is suppressed.
		View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the dialog with the screen and drops the reference; a later showLoadingDialog call
		// would build a new one.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
	
	
	@Override
	public void onClick(View v) {
		// Only iv_back is registered with this listener, and its id is resolved by name the same
		// way it was in initView.
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}
	
}
