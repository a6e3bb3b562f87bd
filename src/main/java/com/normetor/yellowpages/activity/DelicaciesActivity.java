/*
 * Shows the details of one Restaurant received as the Parcelable extra "r": logo image, name,
 * average price, distance, address, phone and tags. It also offers a navigation action in the
 * title bar. The restaurant's coordinates are copied into lat and lon at creation. Tapping the
 * right-hand title text starts RouteActivity with those coordinates. The extras "city", "locLat"
 * and "locLon" are passed on from this activity's own intent. The "r" extra must be present, since
 * reading coordinates from a null Restaurant throws.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.bean.Restaurant;
import com.normetor.yellowpages.util.MResource;

import net.tsz.afinal.FinalBitmap;

public class DelicaciesActivity extends Activity implements OnClickListener {
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_right;
	
	private Dialog loadingDialog;
	private Context mContext;
	
	private ImageView iv;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_distance;
	private TextView delicacies_address;
	private TextView delicacies_tel;
	private TextView delicacies_label;
	/**
	 * Destination coordinates, set once in onCreate from the restaurant. They are read only by the
	 * navigation click.
	 */
	private double lat;
	private double lon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_delicacies"));
		mContext = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		initView();
		
		// Detail views are looked up after initView, which handles only the title bar, and before
		// they are filled below.
		iv = (ImageView) findViewById(MResource.getIdByName("id", "iv_logo"));
		tv_name = (TextView) findViewById(MResource.getIdByName("id", "tv_name"));
		tv_price = (TextView) findViewById(MResource.getIdByName("id", "tv_price"));
		tv_distance = (TextView) findViewById(MResource.getIdByName("id", "tv_distance"));
		delicacies_address = (TextView) findViewById(MResource.getIdByName("id", "delicacies_address"));
		delicacies_tel = (TextView) findViewById(MResource.getIdByName("id", "delicacies_tel"));
		delicacies_label = (TextView) findViewById(MResource.getIdByName("id", "delicacies_label"));
	
		Intent intent = getIntent();
		Restaurant r = intent.getParcelableExtra("r");
		
		lat = r.getLat();
		lon = r.getLon();
		// Gives the restaurant's image URL to FinalBitmap to show in the logo view.
		FinalBitmap fb = FinalBitmap.create(mContext);
		fb.display(iv, r.getImgUrl());
		tv_name.setText(r.getName());
		// The price and distance strings are format patterns. The restaurant's values are
		// substituted as arguments through getString(id, args).
		tv_price.setText(getResources().getString(MResource.getIdByName("string", "restaurant_avg_price"), r.getAvg_price()));
		tv_distance.setText(getResources().getString(MResource.getIdByName("string", "restaurant_distance"), r.getDistance()));
		delicacies_address.setText(r.getAddress());
		delicacies_tel.setText(r.getPhone());
		delicacies_label.setText(r.getTags());
	}

	/**
	 * Shows the back arrow and the right-hand navigation text and routes both to onClick.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		
		tv_right = (TextView) findViewById(MResource.getIdByName("id", "tv_title_right"));
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(MResource.getIdByName("string", "navigation"));
		tv_right.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "restaurant_query"));
	}
	
	/**
	 * Creates the non-cancelable dialog once and afterwards only shows it again.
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
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		} else if (v.getId() == MResource.getIdByName("id", "tv_title_right")) {
			Intent intent = new Intent(mContext, RouteActivity.class);
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			// These extras pass straight through from the caller. A missing city arrives as null,
			// and missing locLat or locLon default to 0, so RouteActivity then gets 0.0 for them.
			intent.putExtra("city", getIntent().getStringExtra("city"));
			intent.putExtra("locLat", getIntent().getDoubleExtra("locLat", 0));
			intent.putExtra("locLon", getIntent().getDoubleExtra("locLon", 0));
			startActivity(intent);
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the dialog reference when the activity is destroyed.
		loadingDialog = null;
	}
}
