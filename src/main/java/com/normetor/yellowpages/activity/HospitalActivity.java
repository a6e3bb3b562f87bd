/*
 * Collects a province, a city within it and a disease name, then opens HospitalDoctorListActivity
 * with those three as extras. The fields province and city hold the markers "1" and "2" until the
 * user picks from the dialogs, and the buttons test for these markers to know whether a choice was
 * made. The city dialog depends on the province: choose_array loads the current province's city
 * array into item, and the dialog then shows it. Picking a different province resets city to its
 * marker, so a city chosen for the earlier province is not carried over.
 */
package com.normetor.yellowpages.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.yellowpages.util.MResource;

import net.tsz.afinal.FinalActivity;

/**
 * 医院挂号页面
 * 
 */
public class HospitalActivity extends FinalActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private Context mContext;
	private Button button_province;
	private Button button_city;
	private Button button_check;
	/**
	 * "1" marks that no province has been chosen yet. It is replaced by the name picked from the
	 * item_province array.
	 */
	private String province = "1";
	/**
	 * "2" marks that no city has been chosen yet. It is reset to this whenever a different
	 * province is picked.
	 */
	private String city = "2";
	private EditText et;
	/**
	 * Holds the cities of the current province, loaded by choose_array just before the city dialog
	 * opens.
	 */
	private CharSequence[] item;// 城市数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_hospital"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();

		button_province = (Button) findViewById(MResource.getIdByName("id", "register_province"));
		button_province.setText(MResource.getIdByName("string", "button_register_province"));
		button_city = (Button) findViewById(MResource.getIdByName("id", "register_city"));
		button_city.setText(MResource.getIdByName("string", "button_register_city"));
		button_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog lists the item_province array, and the click handler reads that same
				// array again and indexes it by which, so both reads give the same order.
				new AlertDialog.Builder(mContext)

				.setTitle("请选择省份")
						.setItems(
								getResources().getStringArray(
										MResource.getIdByName("array", "item_province")),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 这里item是根据选择的方式,
										// 在string.xml中找对应的数组
										String[] provinces = mContext
												.getResources()
												.getStringArray(
														MResource.getIdByName("array",
																"item_province"));
										// Another province drops the city picked for the old one.
										if (!provinces[which].equals(province)) {
											city = "2";
											button_city.setText(MResource.getIdByName(
													"string", "button_register_city"));
										}
										province = provinces[which];
										// The label shows the chosen name, for example 江苏, which
										// choose_array later matches to the js array.
										button_province.setText(province);

									}
								}).show();
			}

		});

		button_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city dialog is refused until a province has been picked, because
				// choose_array needs a province name to choose an array.
				if (province.equals("1"))// 这里要注意，1代表"请选择省份",二者要判断一下。
					Toast.makeText(mContext, "请先选择省份", Toast.LENGTH_SHORT).show();
				else {
					// This must run before the dialog is built so that setItems receives the array
					// for the current province.
					choose_array(); // 选择城市即用哪个数组
					new AlertDialog.Builder(mContext)

							.setTitle("请选择城市")
							.setItems(item,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// 这里item是根据选择的方式,
											// 在string.xml中找对应的数组
											city = (String) item[which];

											// city now holds a real city name, so the check
											// button's marker test passes.
											button_city.setText(city);

										}
									}).show();
				}
			}
		});

		et = (EditText) findViewById(MResource.getIdByName("id", "register_disease"));// -----------获取疾病名称---------
		button_check = (Button) findViewById(MResource.getIdByName("id", "register_check"));
		button_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the province is still "1" or the city is still "2", the city prompt is shown,
				// and an empty disease name gives the second prompt. The search screen starts only
				// when both checks pass.
				String etString = et.getText().toString();
				if (province.equals("1") || city.equals("2")) {
					Toast.makeText(mContext, "请先选择城市", Toast.LENGTH_SHORT).show();
				} else if (etString.equals("") || etString.equals(null)) {
					Toast.makeText(mContext, "请填写查询的疾病名", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mContext,
							HospitalDoctorListActivity.class);
					// The extras carry the province and city exactly as picked from the arrays,
					// and the disease name as typed.
					intent.putExtra("province", province);
					intent.putExtra("city", city);
					intent.putExtra("disease", etString);
					startActivityForResult(intent, 1);
				}

			}
		});
	}

	/**
	 * Sets up the title bar: it shows the back button, which finishes the activity, and sets the
	 * title text.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "title_register"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

	/**
	 * Maps the province name to its city array by exact string match, so each name tested here
	 * must be spelled as in the item_province array. Every branch is tested, but a given name
	 * matches at most one; for 湖北, for example, it loads heb. When no name matches, item keeps its
	 * previous array, or null on the first call.
	 */
	public void choose_array() {
		if (province.equals("北京")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "bj"));
		}
		if (province.equals("天津")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "tj"));
		}
		if (province.equals("河北")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "hb"));
		}
		if (province.equals("山西")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "sx"));
		}
		if (province.equals("内蒙")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "nmg"));
		}
		if (province.equals("辽宁")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "ln"));
		}
		if (province.equals("吉林")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "jl"));
		}
		if (province.equals("黑龙江")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "hlj"));
		}
		if (province.equals("上海")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "sh"));
		}
		if (province.equals("江苏")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "js"));
		}
		if (province.equals("浙江")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "zj"));
		}
		if (province.equals("安徽")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "ah"));
		}
		if (province.equals("福建")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "fj"));
		}
		if (province.equals("江西")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "jx"));
		}
		if (province.equals("山东")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "sd"));
		}
		if (province.equals("河南")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "hn"));
		}
		if (province.equals("湖北")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "heb"));
		}
		if (province.equals("湖南")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "hen"));
		}
		if (province.equals("广东")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "gd"));
		}
		if (province.equals("广西")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "gx"));
		}
		if (province.equals("海南")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "hain"));
		}
		if (province.equals("重庆")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "cq"));
		}
		if (province.equals("四川")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "sc"));
		}
		if (province.equals("贵州")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "gz"));
		}
		if (province.equals("云南")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "yn"));
		}
		if (province.equals("西藏")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "xz"));
		}
		if (province.equals("陕西")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "shanx"));
		}
		if (province.equals("甘肃")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "gs"));
		}
		if (province.equals("青海")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "qh"));
		}
		if (province.equals("宁夏")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "nx"));
		}
		if (province.equals("新疆")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "xj"));
		}
		if (province.equals("台湾")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "tw"));
		}
		if (province.equals("香港")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "xg"));
		}
		// Like every branch, this one only replaces item and leaves city and the button labels
		// untouched.
		if (province.equals("澳门")) {
			item = getResources().getStringArray(MResource.getIdByName("array", "hm"));
		}
	}
}
