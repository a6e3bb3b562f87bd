/*
 * Offers an autocomplete box of place names and returns the chosen text to the caller as the
 * "AirportName" extra with RESULT_OK. onCreate issues PlanDataRequest.getCityData and then shows a
 * blocking loading dialog. When the listener fires, the dialog is dismissed and the returned items
 * are copied into tsb. Only after that is the search box wired to an adapter over tsb. Finishing
 * through the back arrow sets no result, so the caller gets RESULT_CANCELED.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.bean.CityBean;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.net.PlanDataRequest;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.util.TrainStationSearchAdapter;

import java.util.ArrayList;

public class AirportActivity extends Activity implements
		OnClickListener {
	private AutoCompleteTextView search;
	private ImageView iv_back;
	private TextView tv_title;
	private Dialog loadingDialog;
	private Context mContext;

	private static final String tag = "AirportActivity";
	/**
	 * Filled once by the data callback. The adapter is built over this same list.
	 */
	private ArrayList<CityBean> tsb = new ArrayList<CityBean>();
	/**
	 * Stays null until initSearchView runs. The item click handler reads it.
	 */
	public TrainStationSearchAdapter<CityBean> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_airport_research"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();
		PlanDataRequest pdr = new PlanDataRequest(mContext);
		pdr.getCityData(new OnParserCompleteListener<ArrayList<CityBean>>() {
			@Override
			public void onParserComplete(ArrayList<CityBean> o) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Each item becomes a new CityBean whose name, English name and code all hold the
				// item's toString(). For example, an item printing as X yields a bean with X in
				// all three fields.
				for (int i = 0; i < o.size(); i++) {
					CityBean cb = new CityBean();
					cb.setSta_name(o.get(i).toString());
					cb.setSta_ename(o.get(i).toString());
					cb.setSta_code(o.get(i).toString());
					tsb.add(cb);
					System.out.println();
				}
				System.out.println(tsb.size());
				initSearchView();
			}
		});
		showLoadingDialog();
	}

	/**
	 * Must run only after tsb is filled, because the adapter is built over that list at this
	 * point.
	 */
	private void initSearchView() {
		search = (AutoCompleteTextView) findViewById(MResource.getIdByName("id", "wi_airport"));
		search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Log.d(tag, "onItemClick:" + position);
				System.out.println(search.getText());
				// The returned value is the text now in the box, not a field of the clicked bean.
				// The bean b is only logged.
				String airport_name = search.getText().toString();
				CityBean b = adapter.getItem(position);
				System.out.println(b.getSta_code());
				
				Intent intent=new Intent();
				intent.putExtra("AirportName", airport_name);
				setResult(RESULT_OK,intent);
				finish();
			}
		});

		// Suggestions appear once one character has been typed.
		search.setThreshold(1);
		adapter = new TrainStationSearchAdapter<CityBean>(this,
				android.R.layout.simple_dropdown_item_1line, tsb, -1);
		search.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_airport_research"));
	}

	/**
	 * Built once, then reused. It is not cancelable, so only the data callback or onDestroy
	 * dismisses it.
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
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

}
