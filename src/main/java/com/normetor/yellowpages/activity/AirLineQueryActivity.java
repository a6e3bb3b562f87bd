/*
 * Lists the flights between two airports on a given date and opens the detail screen for a tapped
 * one. The start airport, arrival airport and date come from the launching intent and go to
 * PlanDataRequest.getAirLineData. Its callback dismisses the loading dialog, binds the returned
 * list to the ListView through AirLineQueryAdapter, and keeps a copy in fbean. A row tap sends
 * that row's flight name and the same date to AirFlightActivity.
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

import com.normetor.yellowpages.adapter.AirLineQueryAdapter;
import com.normetor.yellowpages.bean.FlightBean;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.net.PlanDataRequest;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class AirLineQueryActivity extends Activity implements View.OnClickListener{
	
	private Context mContext;
	private TextView tv_title;
	private  ImageView iv_back;
	private ListView lv;
	private PlanDataRequest pdr;
	private Dialog loadingDialog;
	/**
	 * Copy of the list last delivered to the callback, in adapter order; it stays null until a
	 * non-null list arrives.
	 */
	private ArrayList<FlightBean> fbean=null;
	/**
	 * Kept as a field so the item click listener forwards the same date that was queried.
	 */
	private String date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_air_line_query"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 
				MResource.getIdByName("layout", "title"));
		mContext=this;
		initView();
		
		String start=getIntent().getStringExtra("start_airport");
		String end=getIntent().getStringExtra("arrival_airport");
		date=getIntent().getStringExtra("date");
		lv=(ListView) findViewById(MResource.getIdByName("id", "lv_airlinequery"));
		pdr=new PlanDataRequest(mContext);
		// The callback checks loadingDialog for null because showLoadingDialog only runs after
		// this call returns.
		pdr.getAirLineData(start, end, date, new OnParserCompleteListener<ArrayList<FlightBean>>() {



			@Override
			public void onParserComplete(ArrayList<FlightBean> flights) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if(flights != null){
					
					AirLineQueryAdapter adapter=new AirLineQueryAdapter(mContext, flights);
					lv.setAdapter(adapter);
					// A fresh list replaces any earlier copy and is filled index by index, so
					// element i matches row i in the adapter.
					fbean=new ArrayList<FlightBean>();
					for (int i = 0; i < flights.size(); i++) {
						fbean.add(flights.get(i));
					}
				}
			}
			
		});
		showLoadingDialog();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position can index fbean directly because fbean and the adapter were both
					// built from the same flights list in the same order.
					String name=fbean.get(position).getName();
					Intent intent=new Intent(mContext, AirFlightActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("date",date );
					startActivityForResult(intent, 1);
				}
			});
		}
	
	private void initView() {
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "flight_list"));
		
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
	}
	
	/**
	 * Built once from the dialog_loading style and layout, then re-shown; setCancelable(false)
	 * leaves dismissal to the callback or to onDestroy.
	 */
	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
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
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed before the reference is dropped, so it does not stay attached to
		// the finished activity's window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
