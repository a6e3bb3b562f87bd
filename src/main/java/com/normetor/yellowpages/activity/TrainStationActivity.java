/*
 * Lets the user pick a train station from a list fetched from a remote station-list service and
 * returns the chosen text to the calling activity. onCreate binds the title bar, starts the
 * asynchronous query, then shows a loading dialog the user cannot cancel. On success the callback
 * fills tsb with CityBean entries and a parallel train_station_name array. Only then does it call
 * initSearchView, which wires an AutoCompleteTextView to a TrainStationSearchAdapter over tsb.
 * Picking a suggestion sets RESULT_OK with the field's text under "TrainStartStationName" and
 * finishes.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.yellowpages.bean.CityBean;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.util.TrainStationSearchAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainStationActivity extends Activity implements OnClickListener {
	private static final String tag = "TrainStationSearchActivity";
	private TextView tv_title;
	private ImageView iv_back;
	private ArrayList<CityBean> tsb;
	private AutoCompleteTextView search;
	/**
	 * Null until a successful load; the item click listener that reads it is attached in the same
	 * call that creates it, so the listener only runs after the adapter exists.
	 */
	public TrainStationSearchAdapter<CityBean> adapter = null;
	private Context mContext;
	private String[] train_station_name;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout",
				"activity_train_station_research"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();
		getTrainStationData();
		showLoadingDialog();
		
	}

	/**
	 * Must run after tsb is filled, because the adapter is built over that list; it is called only
	 * from the success branch of the response callback.
	 */
	private void initSearchView() {
		search = (AutoCompleteTextView) this.findViewById(MResource.getIdByName(
				"id", "wi_train_station"));

		search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adView, View view,
					int position, long id) {
				Log.d(tag, "onItemClick:" + position);
				System.out.println(search.getText());
				// The extra carries the text now in the field, not a field of the selected
				// CityBean; b is only printed.
				String train_station_name = search.getText().toString();
				CityBean b = adapter.getItem(position);
				System.out.println(b.getSta_code());
				
				Intent intent = new Intent();
				intent.putExtra("TrainStartStationName", train_station_name);
				TrainStationActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		// A threshold of 1 starts offering suggestions after the first typed character.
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
		iv_back = (ImageView) findViewById(MResource.getIdByName("id",
				"iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(MResource.getIdByName("id",
				"tv_title"));
		tv_title.setText(MResource.getIdByName("string",
				"title_train_research"));
	}
	
	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext, MResource.getIdByName("style",
				"dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view,
				new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	public void getTrainStationData() {

		// Passes no query parameters, so the API id and URL alone select the data; the callback
		// dismisses the dialog, checks err, then parses.
		JuheData.executeWithAPI(22, "http://apis.juhe.cn/train/station.list.php",
				"get", null, new DataCallBack() {
					@Override
					public void resultLoaded(int err, String reason,
							String result) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// A failed request has no body to read.
						if (err != 0) {
							Toast.makeText(mContext, "网络错误请重试", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							// tsb is replaced before error_code is checked, so a service error
							// leaves an empty list rather than null.
							tsb = new ArrayList<>();
							int error_code = jsonObject.getInt("error_code");

							if (error_code == 0) {
								// Read only on success, so an error response without a "result"
								// array still gets the toast below.
								JSONArray jsonArray = jsonObject
										.getJSONArray("result");
								// Sized from the array, so index i in train_station_name lines up
								// with the i-th CityBean in tsb: a result of 120 stations gives
								// 120 names and 120 beans.
								train_station_name = new String[jsonArray.length()];
								for (int i = 0; i < jsonArray.length(); i++) {
									CityBean tsbean = new CityBean();
									JSONObject jsObject = (JSONObject) jsonArray
											.get(i);
									tsbean.setSta_name(jsObject
											.getString("sta_name"));
									// 获取返回的结果
									train_station_name[i] = jsObject.getString("sta_name");
									tsbean.setSta_ename(jsObject
											.getString("sta_ename"));
									tsbean.setSta_code(jsObject
											.getString("sta_code"));
									tsb.add(tsbean);
								}
								initSearchView();
							} else {
								// The numeric error_code itself becomes the toast text; no search
								// view is set up in this branch, so the field offers no
								// suggestions.
								Toast.makeText(mContext, error_code + "",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed body or a missing key lands here after the dialog is
							// already dismissed. If it happens mid-loop, tsb keeps the stations
							// parsed so far but initSearchView is never reached.
							e.printStackTrace();
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity, and nulling the
		// field makes a late callback skip its dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
