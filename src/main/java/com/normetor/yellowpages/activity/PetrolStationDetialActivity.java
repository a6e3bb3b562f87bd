/*
 * Displays one petrol station taken from the "station" Parcelable extra. It shows the name, brand
 * and type, address, distance, a discount marker, and one or two price lists. The title bar's
 * right slot becomes a navigation button that opens the route screen with the station as
 * destination. The city and starting coordinates are not part of the station; they are forwarded
 * from this activity's own launching intent.
 */
package com.normetor.yellowpages.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.adapter.PetrolStationDetialListAdapter;
import com.normetor.yellowpages.bean.Petrol;
import com.normetor.yellowpages.bean.Station;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class PetrolStationDetialActivity extends Activity implements OnClickListener {
	private Context context;
	private ImageView iv_back, iv_title_right, iv_discount;
	private TextView tv_name, tv_addr, tv_brand, tv_distance;
	private TextView tv_title_right;
	private ListView lv_price, lv_gast_price;
	/**
	 * Read once in init and used again by onClick for the destination coordinates.
	 */
	private Station station;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_petrolstation_details"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));

		context = this;
		init();
	}

	private void init() {
		TextView tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		// The int from MResource is used as a string resource id, so the title text comes from
		// resources.
		tv_title.setText(MResource.getIdByName("string", "petrol_station"));

		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		iv_title_right = (ImageView) findViewById(MResource.getIdByName("id", "iv_title_right"));
		// The right image is hidden and the text shown in its place, so the right slot acts as the
		// navigation button.
		iv_title_right.setVisibility(View.GONE);
		tv_title_right = (TextView) findViewById(MResource.getIdByName("id", "tv_title_right"));
		tv_title_right.setText(MResource.getIdByName("string", "navigation"));
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);

		// The lines below dereference this value, so init needs the extra to be present.
		station = getIntent().getParcelableExtra("station");
		tv_name = (TextView) findViewById(MResource.getIdByName("id", "tv_name"));
		tv_brand = (TextView) findViewById(MResource.getIdByName("id", "tv_brand"));
		tv_addr = (TextView) findViewById(MResource.getIdByName("id", "tv_addr"));
		tv_distance = (TextView) findViewById(MResource.getIdByName("id", "tv_distance"));
		iv_discount = (ImageView) findViewById(MResource.getIdByName("id", "iv_discount"));

		// The marker is only ever made visible; without a discount it keeps the visibility set by
		// the layout.
		if (station.isDiscount()) {
			iv_discount.setVisibility(View.VISIBLE);
		}

		tv_name.setText(station.getName());
		// With brand B and type T this shows "B (T)"; with a null type it shows B alone.
		tv_brand.setText(station.getType() == null ? station.getBrand() : station.getBrand() + " (" + station.getType() + ")");
		tv_addr.setText(station.getAddr());
		tv_distance.setText(station.getDistance());

		lv_price = (ListView) findViewById(MResource.getIdByName("id", "lv_price"));
		ArrayList<Petrol> pList = station.getPriceList();
		PetrolStationDetialListAdapter priceAdapter = new PetrolStationDetialListAdapter(context, pList);
		lv_price.setAdapter(priceAdapter);

		ArrayList<Petrol> gpList = station.getGastPriceList();
		// The second price list is optional; when it is null, its ListView is never looked up and
		// gets no adapter.
		if (gpList != null) {
			lv_gast_price = (ListView) findViewById(MResource.getIdByName("id", "lv_gast_price"));
			PetrolStationDetialListAdapter gastPriceAdapter = new PetrolStationDetialListAdapter(context, gpList);
			lv_gast_price.setAdapter(gastPriceAdapter);
		}

	}

	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "tv_title_right")) {
			Intent intent = new Intent(context, RouteActivity.class);
			intent.putExtra("lat", station.getLat());
			intent.putExtra("lon", station.getLon());
			intent.putExtra("city", getIntent().getStringExtra("city"));
			// Missing coordinates default to 0, and those zeros are forwarded as the start point.
			intent.putExtra("locLat", getIntent().getDoubleExtra("locLat", 0));
			intent.putExtra("locLon", getIntent().getDoubleExtra("locLon", 0));
			startActivity(intent);
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}

	}
}
