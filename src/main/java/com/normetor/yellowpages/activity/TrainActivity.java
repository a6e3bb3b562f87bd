/*
 * Searches for trains between two stations on one date. The three picker buttons start
 * TrainStationActivity or CalendarActivity for a result, and onActivityResult copies the returned
 * station names and date into fields and button labels. The check button first requires both
 * stations. It then sends from, to and date through JuheData and shows a loading dialog that
 * cannot be cancelled. The callback closes that dialog, parses the JSON reply with Gson into a
 * TrainMessage and fills the expandable list with its entries.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.adapter.TrainListAdapter;
import com.normetor.yellowpages.bean.TrainMessage;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.CalendarView.Mode;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Train search. The user picks the departure and arrival stations (TrainStationActivity) and a
 * date (CalendarActivity); the query lists the trains between the two stations on that date, each
 * with its seats. Request codes 1 to 3 tell the picker results apart in onActivityResult.
 */
@SuppressLint("SimpleDateFormat")
public class TrainActivity extends Activity implements OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private Button start_station;
	private Button end_station;
	private Button train_date;
	private Button train_check;
	private ExpandableListView elv;
	/**
	 * Created on the first query and reused by later ones; onDestroy dismisses it and clears the
	 * field.
	 */
	private Dialog loadingDialog;
	private Context mContext;
	/**
	 * Today's date at start; passed to the calendar as its starting date and replaced by the date
	 * the calendar returns.
	 */
	private Date curDate;
	/**
	 * curDate in yyyy-MM-dd form, sent as the query's date parameter.
	 */
	private String get_date;

	/**
	 * Null until TrainStationActivity returns a name; the query refuses to run without both.
	 */
	private String start_station_name;
	/**
	 * Follows the same rule as start_station_name, but is set from the second station picker.
	 */
	private String end_station_name;
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only from onCreate and
	 * onActivityResult.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_train"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		curDate = new Date();
		// initView must run first, because curDateFormat writes into train_date.
		initView();
		curDateFormat();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_train"));

		start_station = (Button) findViewById(MResource.getIdByName("id", "train_research_start_station"));
		start_station.setOnClickListener(this);
		end_station = (Button) findViewById(MResource.getIdByName("id", "train_research_end_station"));
		end_station.setOnClickListener(this);
		train_date = (Button) findViewById(MResource.getIdByName("id", "train_research_date"));
		train_date.setOnClickListener(this);
		train_check = (Button) findViewById(MResource.getIdByName("id", "train_research_check"));
		train_check.setOnClickListener(this);

		elv = (ExpandableListView) findViewById(MResource.getIdByName("id", "elv_train"));
	}

	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		// Later queries show the existing dialog instead of inflating a new one.
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext,
				MResource.getIdByName("style", "dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Back cannot dismiss it; only the result callback or onDestroy closes it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "train_research_start_station")) {
			Intent intent = new Intent(mContext, TrainStationActivity.class);
			// Request codes 1 and 2 open the same station picker; only the code tells
			// onActivityResult which button to update.
			startActivityForResult(intent, 1);
		} else if (v.getId() == MResource.getIdByName("id", "train_research_end_station")) {
			Intent intent = new Intent(mContext, TrainStationActivity.class);
			startActivityForResult(intent, 2);
		} else if (v.getId() == MResource.getIdByName("id", "train_research_date")) {
			Intent intent = new Intent(mContext, CalendarActivity.class);
			// The calendar gets the current date and the train mode, and returns its choice in the
			// "date" extra as a Serializable Date.
			intent.putExtra("date", curDate);
			intent.putExtra("mode", Mode.train);
			startActivityForResult(intent, 3);
		} else if (v.getId() == MResource.getIdByName("id", "train_research_check")) {
			// Both null and empty names are rejected with a toast, and no request is sent.
			if (start_station_name == null || start_station_name.equals("")) {
				Toast.makeText(mContext, "请选择出发站", Toast.LENGTH_SHORT).show();
				return;
			}
			if (end_station_name == null || end_station_name.equals("")) {
				Toast.makeText(mContext, "请选择到达站", Toast.LENGTH_SHORT).show();
				return;
			}
			// get_date is already non-null here, because onCreate called curDateFormat.
			getTrainData(start_station_name, end_station_name, get_date);
			// The callback dismisses the dialog, and it comes after this method returns.
			showLoadingDialog();
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

	/**
	 * Keeps get_date and the date button text in step with curDate.
	 */
	private void curDateFormat() {
		get_date = sdf.format(curDate);
		train_date.setText(get_date);
	}

	/** 查询两站之间的车次 */
	public void getTrainData(String from, String to, String date) {
		// The reply is checked in two layers: err from the call first, then error_code inside the
		// JSON body.
		Parameters params = new Parameters();
		params.add("from", from);// 出发站
		params.add("to", to);// 到达站
		params.add("date", date);// 出发日期
		JuheData.executeWithAPI(22, "http://apis.juhe.cn/train/yp", "get", params,
				new DataCallBack() {
					@Override
					public void resultLoaded(int err, String reason, String result) {
						// The dialog is closed before any branch, so failed calls close it too.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (err != 0) {
							Toast.makeText(mContext, "网络错误请重试", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							// If error_code is missing, getInt throws a JSONException, which is
							// only printed; the list then stays as it was.
							int error_code = jsonObject.getInt("error_code");
							if (error_code == 0) {
								// Only the "result" object is parsed; each successful search
								// replaces the list's adapter with a new one.
								TrainMessage message = new Gson().fromJson(
										jsonObject.getJSONObject("result").toString(),
										TrainMessage.class);
								elv.setAdapter(new TrainListAdapter(mContext,
										message.getQueryLeftNewDTO()));
							} else {
								// A non-zero error_code shows the server's own reason text.
								Toast.makeText(mContext, jsonObject.getString("reason"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is used; the train stops screen also answers with request code 1, but
		// never with RESULT_OK.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Both station pickers are read under the same extra key, TrainStartStationName; a
			// null name keeps the previous choice.
			String name = data.getStringExtra("TrainStartStationName");
			if (name != null) {
				start_station_name = name;
				start_station.setText(name);
			}
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			String name = data.getStringExtra("TrainStartStationName");
			if (name != null) {
				end_station_name = name;
				end_station.setText(name);
			}
		}
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// If the extra is missing, the cast gives null and the old date is kept.
			Date dt = (Date) data.getSerializableExtra("date");
			if (dt != null) {
				curDate = dt;
				curDateFormat();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog that is still showing, so it does not outlive the activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
