/*
 * Shows the stop-by-stop timetable of one train whose number arrives in the "train_number" intent
 * extra. onCreate starts an asynchronous query through JuheData, shows a loading dialog the user
 * cannot cancel, then binds the title bar and the list view. The callback dismisses the dialog,
 * turns each entry of the response's station_list into a TrainInfo and hands the list to a
 * TrainMessageAdapter. The dialog field is shared by showLoadingDialog, the callback and
 * onDestroy; onDestroy nulls it, so a callback that arrives later skips the dismiss.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.adapter.TrainMessageAdapter;
import com.normetor.yellowpages.bean.TrainInfo;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainMessageActivity extends Activity implements OnClickListener {
	private Context mContext;
	private TextView tv_title;
	private ImageView iv_back;
	private ListView lv;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the custom title layout is then
		// installed by setFeatureInt once the content is set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_train_message"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		// If the extra is missing this is null, and it is passed on to getTrainInfoData as is.
		String train_name= getIntent().getStringExtra("train_number");
		getTrainInfoData(train_name);
		showLoadingDialog();
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(MResource.getIdByName("id",
				"tv_title"));
		tv_title.setText(MResource.getIdByName("string",
				"title_train_message"));
		iv_back = (ImageView) findViewById(MResource.getIdByName("id",
				"iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		lv = (ListView) findViewById(MResource.getIdByName("id",
				"lv_train_message"));
		
	}
	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		// Reuses a dialog built on an earlier call instead of inflating a second one;
		// setCancelable(false) below stops back presses from closing it, so only the callback or
		// onDestroy removes it.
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
	public void getTrainInfoData(String train_no) {

		Parameters params = new Parameters();
		params.add("name", train_no);// 要查询的车次
		

		JuheData.executeWithAPI(22, "http://apis.juhe.cn/train/s", "get", params,
				new DataCallBack() {
					@Override
					public void resultLoaded(int err, String reason,
							String result) {
						// The dialog is dismissed before any parsing, so a JSONException thrown
						// below still leaves the screen usable.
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
							int error_code = jsonObject.getInt("error_code");
							// A non-zero error_code from the service leaves the list without an
							// adapter and shows no message.
							if (error_code == 0) {
								JSONObject jObject = jsonObject.getJSONObject("result");
								JSONArray jsonArray = jObject.getJSONArray("station_list");
								
								ArrayList<TrainInfo> trainInfos = new ArrayList<>();
								// Rows keep the array order: a station_list of three objects
								// yields three TrainInfo entries, with leave_time stored as the
								// start time and stay as the stay time. A missing key throws
								// JSONException, and then no adapter is set at all.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject stationObject = jsonArray.getJSONObject(i);
									TrainInfo train = new TrainInfo();
									train.setStation_name(stationObject.getString("station_name"));
									train.setArrived_time(stationObject.getString("arrived_time"));
									train.setStart_time(stationObject.getString("leave_time"));
									train.setStay_time(stationObject.getString("stay"));
									trainInfos.add(train);
									System.out.println();
								}
								
								TrainMessageAdapter adapter = new TrainMessageAdapter(mContext, trainInfos);
								lv.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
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
		// Dismissing here keeps the dialog window from outliving the activity, and nulling the
		// field makes a later callback skip its dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

}
