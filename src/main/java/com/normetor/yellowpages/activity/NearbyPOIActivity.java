/*
 * Shows points of interest near the device's position that match the "keyWord" extra, and opens a
 * route screen for a tapped entry. onCreate builds the list and title, shows a loading dialog,
 * creates the PoiSearch client, registers a location listener with the application and asks it for
 * a fix. When the fix arrives, MyLocationListener stores it, gives it to the adapter and starts a
 * nearby search. The search listener then closes the dialog and fills the list or shows a message.
 * onDestroy unregisters the listener and frees the search client and dialog.
 */
package com.normetor.yellowpages.activity;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.normetor.yellowpages.adapter.POIListAdapter;
import com.normetor.yellowpages.util.MResource;

public class NearbyPOIActivity extends Activity implements OnClickListener {
	/**
	 * The same instance is registered in onCreate and handed to stopLocationClient in onDestroy,
	 * so both calls refer to one listener object.
	 */
	private BDLocationListener listener = new MyLocationListener();
	private YellowPageApplication app;
	private LatLng latLng;
	private Dialog loadingDialog;
	private String keyWord;
	/**
	 * Set only by the location callback, and read by item clicks for the city and start
	 * coordinates. Rows exist only after a search, and a search starts only after this field is
	 * set.
	 */
	private BDLocation loc;
	private POIListAdapter adapter;
	private Context mContext;

	private ImageView iv_back;
	private TextView tv_title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom-title feature to be requested before setContentView, and
		// setFeatureInt to come after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_nearby_list"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));

		mContext = this;
		app = (YellowPageApplication) getApplication();

		ListView lv = (ListView) findViewById(MResource.getIdByName("id", "lv"));

		adapter = new POIListAdapter(mContext);
		lv.setAdapter(adapter);
		// When the extra is absent, the keyword is null and is passed to the search as such.
		keyWord = getIntent().getStringExtra("keyWord");
		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped row supplies the destination, and the stored fix supplies the city
				// and starting point.
				Intent intent = new Intent(mContext, RouteActivity.class);
				intent.putExtra("lat", adapter.getItem(position).location.latitude);
				intent.putExtra("lon", adapter.getItem(position).location.longitude);
				intent.putExtra("city", loc.getCity());
				intent.putExtra("locLat", loc.getLatitude());
				intent.putExtra("locLon", loc.getLongitude());
				startActivity(intent);

			}
		});
		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(getIntent().getStringExtra("title"));

		// The dialog cannot be cancelled, so it closes only through a callback or onDestroy.
		showLoadingDialog();
		// Created before the location request, because the location callback calls searchNearby,
		// which uses this client.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		app.registerListener(listener);
		app.getLocation();
	}

	public class MyLocationListener implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			// A null fix ends the flow: the dialog closes and no search is started.
			if (location == null) {
				loadingDialog.dismiss();
				Toast.makeText(mContext, "无法获得位置信息!", Toast.LENGTH_SHORT).show();
				return;
			}

			loc = location;
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			adapter.setLocation(location);
			searchNearby(latLng, 1);
		}
	}

	private PoiSearch poiSearch;

	/**
	 * pageNum is not read in the body, so the request carries no page index.
	 */
	private void searchNearby(LatLng latLng, int pageNum) {
		// Searches within a radius of 10000 around the fix and asks for at most 30 results per
		// page.
		poiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).keyword(keyWord).radius(10000).pageCapacity(30));
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		public void onGetPoiResult(PoiResult result) {
			// The dialog closes for every result; error codes other than the three listed leave
			// the list unchanged with no message.
			loadingDialog.dismiss();
			switch (result.error) {
			case NO_ERROR:
				adapter.replaceList(result.getAllPoi());
				break;
			case RESULT_NOT_FOUND:
			case AMBIGUOUS_KEYWORD:
				Toast.makeText(mContext, "没有找到检索结果", Toast.LENGTH_SHORT).show();
				break;
			}
		}

		// Left empty because this screen issues only nearby searches, not detail requests.
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	private void showLoadingDialog() {
		// A dialog made by an earlier call is shown again instead of building a second one.
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}

		loadingDialog = new Dialog(mContext, MResource.getIdByName("style", "dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same listener that onCreate registered.
		app.stopLocationClient(listener);
		// Frees the search client, so a result that comes later is not handed to this screen.
		poiSearch.destroy();

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Cleared so that a later showLoadingDialog call cannot reuse a dialog that belongs to a
		// destroyed window.
		loadingDialog = null;
	}

	public void onClick(View v) {
		// The view id is compared with the id looked up by name at run time.
		if (v.getId() == MResource.getIdByName("id", "iv_back"))
			finish();
	}

}
