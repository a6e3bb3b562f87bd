/*
 * Lets the user pick a courier company and enter a tracking number, then looks up the shipment and
 * opens ExpressqueryActivity with the results. On start it requests the company list. Its callback
 * fills the parallel arrays companyNames and companyNos, which the picker dialog reads to set
 * comStr. The check button needs both comStr and a non-empty number before it sends the lookup.
 * Both requests show one shared, non-cancelable loading dialog that their callbacks dismiss.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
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
import com.normetor.yellowpages.bean.Company;
import com.normetor.yellowpages.bean.Express;
import com.normetor.yellowpages.parser.ExpressCompanyParser;
import com.normetor.yellowpages.parser.ExpressDataParser;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;

public class ExpressActivity extends FinalActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title;
	private Context mContext;
	Button mBtnGet;
	private Button button;
	/**
	 * Created once by showLoadingDialog and reused after that. onDestroy sets it back to null, so
	 * callbacks arriving later skip the dismiss.
	 */
	private Dialog loadingDialog;
	private EditText ordernumber;
	public static int j;
	/**
	 * Parallel arrays filled together from the parsed company list: companyNos[i] is the code sent
	 * for the company shown as companyNames[i]. Both stay null until the list has loaded.
	 */
	private String[] companyNames;
	private String[] companyNos;
	private String comStr;// 选中的公司号。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// set with setFeatureInt afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_express"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();

		button = (Button) findViewById(MResource.getIdByName("id", "express_company"));
		// The request is started before the dialog exists, which is why the callback checks
		// loadingDialog for null before dismissing it.
		getExpressCompanyData();
		showLoadingDialog();
		button.setText(MResource.getIdByName("string", "button_express_select"));
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// companyNames stays null until the company list has been parsed, so clicks before
				// then only print a message.
				if (companyNames != null) {// 判断是否获取到快递公司数据。
					new AlertDialog.Builder(mContext)
							.setTitle(MResource.getIdByName("string", "choose_express_company"))
							.setItems(companyNames,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {

											String s = companyNames[which];
											button.setText(s); // 将button的显示内容设置为选择内容
											for (int i = 0; i < companyNames.length; i++) {
												// s is taken from this same array at index which, so
												// comparing references finds that entry.
												// companyNames and companyNos are filled in one
												// loop, so companyNos[i] is the code for name i.
												if (s == companyNames[i]) {
													comStr = companyNos[i]; // 得到该公司对应的字符
												}
											}
										}
									}).show();

				} else {
					System.out.println("正在为您努力加载数据");
				}
			}
		});

		// The tracking number is read from this field only when the check button is pressed.
		ordernumber = (EditText) findViewById(MResource.getIdByName("id", "order_number"));

	}
	
	private void initView() {
		mBtnGet = (Button) findViewById(MResource.getIdByName("id", "express_check"));
		mBtnGet.setOnClickListener(this);
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "express_search"));
		findViewById(MResource.getIdByName("id", "express_check")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name through MResource on each click and compared with the
		// clicked view's id.
		if (v.getId() == MResource.getIdByName("id", "express_check")) {

			// The company is checked before the number, so when both are missing only the company
			// prompt is shown. Either failure returns without sending a request.
			if (comStr == null || comStr.equals("")) {
				Toast.makeText(mContext, "请选择快递公司", Toast.LENGTH_SHORT).show();
				return;
			} else {
				String onumber = ordernumber.getText().toString();
				if (onumber == null || onumber.equals("")) {
					Toast.makeText(mContext, "请填写快递单号", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// The lookup and the loading dialog start together, and the lookup's callback
					// dismisses the dialog whatever code it receives.
					getExpressInfoData(comStr, onumber);
					showLoadingDialog();
				}
			}
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

	/**
	 * 显示加载层
	 */
	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		// The first call builds the dialog from the loading layout, with width set to wrap-content
		// and height filling the parent. Later calls only show that same instance. The user cannot
		// cancel it, so it stays up until a callback or onDestroy dismisses it.
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = new Dialog(mContext,
					MResource.getIdByName("style", "dialog_loading"));
			View view = LayoutInflater.from(mContext).inflate(
					MResource.getIdByName("layout", "dialog_loading"), null);
			loadingDialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}

	// 加载快递公司的数据
	public void getExpressCompanyData() {
		// Code 0 means success: the result is parsed into Company entries and copied into the two
		// arrays. Any other code is logged and leaves the arrays as they were. The dialog is
		// dismissed on both paths.
		JuheData.executeWithAPI(43, "http://v.juhe.cn/exp/com", "get",
				null, new DataCallBack() {

					@Override
					public void resultLoaded(int code, String reason, String result) {
						if (code == 0) {// 成功请求
							ExpressCompanyParser parser = new ExpressCompanyParser(
									mContext);
							ArrayList<Company> aListCompany = parser.parser(
									result, 0);
							// A null list means parsing failed. companyNames then stays null, so
							// the picker keeps refusing to open.
							if (aListCompany != null) {
								// The arrays are sized to the list, so an empty list gives
								// zero-length arrays and the picker opens with no items.
								companyNames = new String[aListCompany.size()];
								companyNos = new String[aListCompany.size()];
								for (int i = 0; i < aListCompany.size(); i++) {
									Company company = aListCompany.get(i);
									companyNames[i] = company.getCom();// 快递公司名称。
									companyNos[i] = company.getNo();// 快递公司编号
																	// 根局上面的公司名称做一个对应。
								}

							} else {
								Toast.makeText(mContext, "获取快递公司信息失败，请检查网络",
										Toast.LENGTH_SHORT).show();
							}
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						} else {
							// On failure the code and reason are only logged, and companyNames
							// stays null.
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							Log.e("Express", "code=" + code + " reason:" + reason);
						}
					}
				});
	}

	/** 获取快递信息的数据 */
	public void getExpressInfoData(String com, String no) {
		// The chosen company code and the tracking number are sent as the parameters com and no.
		Parameters params = new Parameters();
		params.add("com", com);
		params.add("no", no);
		JuheData.executeWithAPI(43, "http://v.juhe.cn/exp/index",
				"get", params, new DataCallBack() {

					@Override
					public void resultLoaded(int code, String reason, String result) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						if (code == 0) {

							ExpressDataParser parser = new ExpressDataParser(
									mContext);
							ArrayList<Express> expressList = parser.parser(
									result, 0);
							// A null parse result opens nothing, and the user stays on this screen
							// with the dialog already dismissed.
							if (expressList != null) {
								Intent intent = new Intent();
								intent.setClass(mContext,
										ExpressqueryActivity.class);
								Bundle bundle = new Bundle();
								// This key must match the one ExpressqueryActivity reads with
								// getParcelableArrayListExtra.
								bundle.putParcelableArrayList("ExpressDetails",
										expressList);
								intent.putExtras(bundle);
								startActivityForResult(intent, 1);
							}
						} else {
							Log.e("Express", "code=" + code + " reason:" + reason);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here so it does not outlive the activity's window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

}
