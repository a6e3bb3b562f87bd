/*
 * Places two markers on a Baidu map: the start comes from the locLat/locLon extras and the end
 * from the lat/lon extras. Each marker uses a drawable looked up by name and has a start or end
 * title. onCreate sets up a custom title bar with a back button and the city name, then adds both
 * overlays. The lifecycle callbacks pass onResume, onPause and onDestroy through to the MapView.
 */
package com.normetor.yellowpages.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.normetor.yellowpages.util.MResource;

/**
 * Route screen: the user's position ("locLat", "locLon") and the destination ("lat", "lon") as two
 * markers on the map; the title shows the "city" extra on the right.
 */
public class RouteActivity extends Activity implements OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; setFeatureInt afterwards then
		// installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_route"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));

		Intent intent = getIntent();
		// A missing extra defaults to 0, so its marker lands at latitude 0, longitude 0 instead of
		// causing a failure.
		LatLng start = new LatLng(intent.getDoubleExtra("locLat", 0), intent.getDoubleExtra("locLon", 0));
		LatLng end = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lon", 0));

		ImageView iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "route_title"));
		TextView tv_title_right = (TextView) findViewById(MResource.getIdByName("id", "tv_title_right"));
		// A missing "city" extra gives null, which the TextView shows as empty text.
		tv_title_right.setText(intent.getStringExtra("city"));
		tv_title_right.setVisibility(View.VISIBLE);

		mMapView = (MapView) findViewById(MResource.getIdByName("id", "bmapView"));
		mBaiduMap = mMapView.getMap();
		mBaiduMap.addOverlay(marker(start, "icon_mark", getString(MResource.getIdByName("string", "route_start"))));
		mBaiduMap.addOverlay(marker(end, "icon_focus_mark", getString(MResource.getIdByName("string", "route_end"))));
	}

	/**
	 * Renders an ImageView that holds the named drawable (for example "icon_mark" for the start)
	 * into a bitmap descriptor and uses it as the marker icon.
	 */
	private OverlayOptions marker(LatLng latLng, String drawable, String title) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(MResource.getIdByName("drawable", drawable));
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(iv);
		return new MarkerOptions().position(latLng).icon(bitmap).title(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle callback reaches the MapView only after the super call.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
