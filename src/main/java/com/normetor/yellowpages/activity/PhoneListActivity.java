/*
 * Shows a phone directory for one business category, chosen by the "phoneId" extra. choiceID sets
 * the title and may insert shortcut rows at the top of ll that open other screens. For a non-zero
 * id it also requests the numbers through PhoneUtil, and the JSON reply becomes UsefulTel rows in
 * the ListView. Tapping a row's phone button asks for confirmation and then starts a call.
 * initTitleView must run before choiceID, because choiceID writes to tv_title.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normetor.yellowpages.adapter.PhoneListAdapter;
import com.normetor.yellowpages.adapter.PhoneListAdapter.OnPhoneButtonClick;
import com.normetor.yellowpages.bean.UsefulTel;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PhoneListActivity extends Activity implements OnClickListener{
	
	private Context mContext;
	private TextView tv_title;
	private ListView lv;
	private LinearLayout ll;
	private ScrollView sv;
	/**
	 * Holds the most recent confirmation dialog built by showDialog.
	 */
	private Dialog dialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_phone_list"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));
		mContext = this;

		initView();
		initTitleView();
		choiceID();
	}
	

	private void initView() {
		lv = (ListView) findViewById(MResource.getIdByName("id", "lv"));
		ll = (LinearLayout) findViewById(MResource.getIdByName("id", "ll"));
		sv = (ScrollView) findViewById(MResource.getIdByName("id", "sv"));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume scrolls the page back to its top.
		sv.smoothScrollTo(0, 0);
	}

	/**
	 * 选择业务ID 显示不同View
	 * 根据业务ID 请求加载ListView数据
	 */
	private void choiceID(){
		// A missing extra gives 0; that matches no case, so no title is set, and the id check
		// below skips the request.
		int id = getIntent().getIntExtra("phoneId", 0);
		switch (id) {
		case PhoneUtil.GAME_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_game"));
			break;
		case PhoneUtil.CAR_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_car"));
			// Header entries are inserted at index 0 so they sit above the existing children of
			// ll. The aviation case inserts at 0 and then 1 to keep its two entries in that order.
			ll.addView(buildView(MResource.getIdByName("string", "nearby_4s"), "汽车4s店", NearbyPOIActivity.class), 0);
			break;
		case PhoneUtil.DELICACIES_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_delicacies"));
			ll.addView(buildView(MResource.getIdByName("string", "nearby_delicacies"), NearbyDelicaciesActivity.class),0);
			break;
		case PhoneUtil.EXPRESS_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_express"));
			ll.addView(buildView(MResource.getIdByName("string", "express_search"), ExpressActivity.class), 0);
			break;
		case PhoneUtil.BANK_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_bank"));
			ll.addView(buildView(MResource.getIdByName("string", "nearby_bank"), "银行", NearbyPOIActivity.class), 0);
			break;
		case PhoneUtil.HOTEL_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_hotel"));
			ll.addView(buildView(MResource.getIdByName("string", "nearby_hotel"), "酒店", NearbyPOIActivity.class), 0);
			break;
		case PhoneUtil.DRIVER_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_drivers"));
			ll.addView(buildView(MResource.getIdByName("string", "nearby_petrol_station"), PetrolStationMap.class), 0);
			break;
		case PhoneUtil.FINANCE_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_finance"));
			break;
		case PhoneUtil.HOTLINE_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_hotline"));
			ll.addView(buildView(MResource.getIdByName("string", "phone_recharge"), RechargeActivity.class), 0);
			break;
		case PhoneUtil.ECOMMERCE_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_ecommerce"));
			break;
		case PhoneUtil.AVIATION_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_aviation"));
			ll.addView(buildView(MResource.getIdByName("string", "flight_search"), AirFlightResearchActivity.class), 0);
			ll.addView(buildView(MResource.getIdByName("string", "airline_search"), AirLineResearchActivity.class), 1);
			break;
		case PhoneUtil.AFTERSALES_ID:
			tv_title.setText(MResource.getIdByName("string", "phone_aftersales"));
			break;
		default:
			break;
		}
		
		// Any non-zero id is requested, including ids that matched no case above.
		if (id != 0) {
			PhoneUtil.phoneRequest(id, new AjaxCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Only the base handler runs here, so on failure the list stays empty.
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(String s) {
					try {
						// The reply must be a JSON array of objects with phoneNumber, name and
						// img_local. A single entry missing a key throws JSONException, which is
						// caught below before any adapter is set, so no numbers are shown at all.
						JSONArray array = new JSONArray(s);
						List<UsefulTel> list = new ArrayList<UsefulTel>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							UsefulTel ut = new UsefulTel();
							ut.setPhoneNum(o.getString("phoneNumber"));
							ut.setName(o.getString("name"));
							ut.setImgName(o.getString("img_local"));
							list.add(ut);
						}
						// The adapter hands the tapped number back here, and it goes to the
						// confirmation dialog.
						PhoneListAdapter adapter = new PhoneListAdapter(
								mContext, list, new OnPhoneButtonClick() {
									
									@Override
									public void onClick(String phoneNum) {
										showDialog(phoneNum);
									}
								});
						lv.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
			
	}
	
	
	private void showDialog(final String phoneNum){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		dialog = builder.setTitle("提示")
		.setMessage("将向"+phoneNum+"拨打电话?")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly with the tel: URI rather than opening the
				// dialer.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
				startActivity(intent);
			}
		})
		.setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog = null;
			}
		})
		.create();
		dialog.show();
	}
	
	
	/**
	 * Builds one shortcut row from item_headview that shows the string resid. A tap opens clazz.
	 * With a null keyWord it starts clazz with no extras; otherwise it passes keyWord and the
	 * row's text as "title". For example, the bank row starts NearbyPOIActivity with its keyword
	 * and the nearby_bank text.
	 */
	private View buildView(int resid, final String keyWord, final Class<? extends Activity> clazz){
		View headView = LayoutInflater.from(mContext).inflate(MResource.getIdByName("layout", "item_headview"), null);
		TextView tv = (TextView) headView.findViewById(MResource.getIdByName("id", "tv_name"));
		// The text is resolved once, so the same string is both shown and sent as the title.
		final String text = getString(resid);
		tv.setText(text);
		headView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keyWord == null) {
					startActivity(new Intent(mContext, clazz));
				}else {
					Intent intent = new Intent(mContext, clazz);
					intent.putExtra("keyWord", keyWord);
					intent.putExtra("title", text);
					startActivity(intent);
				}
			}
		});
		return headView;
	}
	
	/**
	 * Overload for rows that open a screen without a keyword.
	 */
	private View buildView(int resid, final Class<? extends Activity> clazz){
		return buildView(resid, null, clazz);
	}
	
	private void initTitleView(){
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		ImageView iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, and it closes the screen.
		if(v.getId() == MResource.getIdByName("id", "iv_back")){
			finish();
		}
	}
	
	
}
