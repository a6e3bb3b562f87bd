/*
 * Loads car types and a province and city list from JuheData when created, then lets the user pick
 * a car type from a dialog and a city from CityPickDialog. Once car type, city code and plate
 * number are filled in, it sends a query and passes the parsed list to IllegalDetailsActivity. The
 * three requests are asynchronous and share one non-cancelable loading dialog, which every
 * callback dismisses, so the first callback to return closes it. The choices wait in the carType
 * and city_code fields until the check button reads them. The car-type dialog does nothing until
 * carTypeNames is filled, and the city picker does nothing until pcbArray exists.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.bean.CarType;
import com.normetor.yellowpages.bean.CityCode;
import com.normetor.yellowpages.bean.IllegalDetailsBean;
import com.normetor.yellowpages.bean.ProvinceCode;
import com.normetor.yellowpages.parser.CarTypeParser;
import com.normetor.yellowpages.parser.IllegalDetailsParser;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.AreaListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IllegalActivity extends Activity implements View.OnClickListener {

	Button button;
	/**
	 * carTypeNames holds the car-type display names and carTypeIds holds their ids at the same
	 * index. Both stay null until the car-type request succeeds.
	 */
	private String[] carTypeNames,carTypeIds;
	private Context mContext;
	private Dialog loadingDialog;
	private Button checkbutton;
	/**
	 * Id of the chosen car type, copied from carTypeIds when a dialog item is picked; the check
	 * button refuses to query while it is null or empty.
	 */
	private String carType;
	private EditText car_number;
	private EditText engine_number;
	private EditText class_number;
	/**
	 * Set only by the city picker callback in gotoWheel; city_code is later sent as the city
	 * parameter.
	 */
	private String city_name,city_code;
	private Button citybutton;
	/**
	 * Null until the province request answers; after that it is a list, which is empty if the
	 * request or parsing failed.
	 */
	ArrayList<ProvinceCode> pcbArray;
	/**
	 * Reassigned for each province while parsing, so afterwards it holds only the last province's
	 * cities.
	 */
	ArrayList<CityCode> list;
	private ImageView iv_back;
	private TextView tv_title;
	Button mBtnGet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_illegal"));
		this.mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));
		initView();
		
		this.button = (Button) findViewById(MResource.getIdByName("id", "car_type"));
		// Both requests start before the dialog is shown; whichever callback returns first
		// dismisses it, because each checks loadingDialog.
		getProvinceData();
		getCarType();
		showLoadingDialog();
		mBtnGet = (Button) findViewById(MResource.getIdByName("id", "illegal_check"));
		// mBtnGet and checkbutton look up the same view id, and a View keeps one click listener,
		// so the anonymous listener set on checkbutton below is the one that runs.
		mBtnGet.setOnClickListener(this);
		
		// The int overload of setText loads the string resource with that id.
		this.button.setText(MResource.getIdByName("string","car_type"));
		this.button.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				// Null until the getCarType callback has filled the arrays; until then a click
				// only prints a message to standard output.
				if(carTypeNames!=null){
					new AlertDialog.Builder(mContext)
					.setTitle(MResource.getIdByName("string","choose_car_type"))
					.setItems(carTypeNames, new DialogInterface.OnClickListener() {
								
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String str = carTypeNames[which];
							button.setText(str);
							// The identity comparison matches because str was read from this same
							// array. The same index in carTypeIds gives the id later sent as hpzl.
							for (int i=0;i<carTypeNames.length;i++) {
								if(str==carTypeNames[i]){
									carType=carTypeIds[i];
								}
							}
							
						}
					}).show();
				}else{
					System.out.println("正在努力为您加载数据");
				}
			}
		});
		//查询 点击事件
		this.checkbutton = (Button) findViewById(MResource.getIdByName("id", "illegal_check"));
		checkbutton.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				// The checks run in the order car type, city, plate, and the first missing one
				// shows its own toast; engine and class numbers may be empty and are sent as
				// typed.
				if(carType != null && !carType.equals("")){
					if(city_code !=null && !city_code.equals("")){
						String car_num = car_number.getText().toString();
						if(car_num != null && !car_num.equals("")){
							String engine_num = engine_number.getText().toString();
							String class_num = class_number.getText().toString();
							getIllegalDetails(carType,city_code,car_num,engine_num,class_num);
							// Dismissed by the query callback in getIllegalDetails, or by
							// onDestroy.
							showLoadingDialog();
						}else{
							Toast.makeText(mContext, "请填写汽车牌照号", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(mContext, "请选择车辆类型", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView(){
		car_number = (EditText) findViewById(MResource.getIdByName("id", "car_number"));
		engine_number = (EditText) findViewById(MResource.getIdByName("id", "engine_number"));
		class_number = (EditText) findViewById(MResource.getIdByName("id", "class_number"));
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title=(TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_illegal"));
		findViewById(MResource.getIdByName("id", "illegal_check")).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Handles only the back icon; clicks on the check view reach the anonymous listener
		// instead.
		if(v.getId()==MResource.getIdByName("id", "iv_back")){
			this.finish();
		}
	}
	/**
	 * Opens the city picker over the parsed provinces and stores the chosen city name and code; it
	 * returns without a dialog until the getProvinceData callback has assigned pcbArray.
	 */
	public void gotoWheel(View v){
		if(pcbArray == null){
			return;
		}
		CityPickDialog cityDialog = new CityPickDialog(this,new AreaListener(){
			@Override
			public void refreshArea(String area, String cityName,
					String cityCode) {
				System.out.println("provinceName:"+area);
				System.out.println("CityName:"+cityName);
				System.out.println("CityCode:"+cityCode);
				city_name = cityName;
				city_code = cityCode;
				citybutton = (Button) findViewById(MResource.getIdByName("id", "location"));
				citybutton.setText(city_name);
			}
		},pcbArray);
		cityDialog.show();
	}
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
		loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	/**
	 * Fills carTypeNames and carTypeIds side by side, so index i in one matches index i in the
	 * other; a null parse result shows a toast, while a request error is only logged.
	 */
	public void getCarType(){
		JuheData.executeWithAPI(36,"https://v.juhe.cn/wz/hpzl", "get", null, new DataCallBack() { 
			@Override
			public void resultLoaded(int err, String reason, String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				if (err == 0) {
					CarTypeParser parser = new CarTypeParser(mContext);
					ArrayList<CarType> cartypeList = parser.parser(result, 0);
					if (cartypeList != null) {
						carTypeNames=new String[cartypeList.size()];
						carTypeIds=new String[cartypeList.size()];
						for (int i = 0; i < cartypeList.size(); i++) {
							CarType carType  = cartypeList.get(i);
							carTypeNames[i]=carType.getCar();
							carTypeIds[i]=carType.getId();
						}
					}else{
						Toast.makeText(mContext, "获取车辆信息失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.e("CarType", "code=" + err + " reason:" + reason);
				}
			}
		});
	}
	public void getProvinceData(){
		Parameters params = new Parameters();
		params.add("format",2);
		JuheData.executeWithAPI(36,"https://v.juhe.cn/wz/citys", "get", params, new DataCallBack() { 
			@Override
			public void resultLoaded(int err, String reason, String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Assigned before the error check, so even a failed request leaves an empty,
				// non-null list and gotoWheel will then open the picker.
				pcbArray = new ArrayList<ProvinceCode>();
				if (err != 0) {
					Log.e("Province", "code=" + err + " reason:" + reason);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int error_code =jsonObject.getInt("error_code");
					// A nonzero error_code in the body leaves pcbArray empty without a message; a
					// JSONException keeps the provinces added before it.
					if(error_code == 0){
						JSONArray resultArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < resultArray.length(); i++) {
							ProvinceCode pcb = new ProvinceCode();
							JSONObject pcbObject = (JSONObject) resultArray.get(i);
							pcb.setProvince(pcbObject.getString("province"));
							pcb.setProvince_code(pcbObject.getString("province_code"));
							JSONArray citysArray = pcbObject.getJSONArray("citys");
							list = new ArrayList<CityCode>();
							for (int j = 0; j < citysArray.length(); j++) {
								CityCode ccb = new CityCode();
								JSONObject jsb = (JSONObject) citysArray.get(j);
								ccb.setCity_name(jsb.getString("city_name"));
								ccb.setCity_code(jsb.getString("city_code"));
								list.add(ccb);
							}
							System.out.println(list.size());
							pcb.setCitys(list);
							pcbArray.add(pcb);
						}
						System.out.println();
						System.out.println(pcbArray.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends the query and, on a non-null parsed list, starts IllegalDetailsActivity with request
	 * code 2; the IllegalDetails key must match the one that activity reads.
	 */
	public void getIllegalDetails(String carType,String city_code,String car_number,String engine_number,String class_number){
		Parameters params = new Parameters();
		params.add("city", city_code);       //city_code(城市编号)
		params.add("hphm", car_number);      //car_number(汽车牌照)
		params.add("hpzl",carType);         //car_type(车辆类型)
		params.add("engineno", engine_number);
		params.add("classno", class_number);
		JuheData.executeWithAPI(36,"https://v.juhe.cn/wz/query", "get", params, new DataCallBack() { 
			@Override
			public void resultLoaded(int err, String reason, String result) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				IllegalDetailsParser parser = new IllegalDetailsParser(mContext);
				// A failed request has no body, which counts as a null result.
				ArrayList<IllegalDetailsBean> illegalList = err == 0 ? parser.parser(result, 0) : null;
				if (illegalList != null) {
					Intent intent=new Intent();
					intent.setClass(mContext, IllegalDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("IllegalDetails", illegalList);
					intent.putExtras(bundle);
					IllegalActivity.this.startActivityForResult(intent, 2);
				}else{
					// Shown on any request error or null parse result, not only when those two
					// fields are empty.
					Toast.makeText(mContext, "请填写发动机号和车架号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Clearing the field makes request callbacks that arrive later skip the dismiss.
		loadingDialog = null;
	}
	
}
