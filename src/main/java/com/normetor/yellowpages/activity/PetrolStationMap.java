/*
 * Shows petrol stations near the device's location as numbered markers on a Baidu map, paired with
 * a horizontal pager of station cards. Each location fix from the application's location client is
 * stored in loc and drawn as the user's position. It also starts searchStation, which clears the
 * map, markers, list and pager, then requests page 1 for the current radius. When the reply
 * arrives, setMarker turns its stations into markers and they fill mList, the list the pager
 * adapter reads. MapMarkerCurUtil keeps marker taps and page swipes in step. A radius drop-down
 * reruns the search, and the list screen gets the current results and may send back a replacement
 * page and radius.
 */
package com.normetor.yellowpages.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.normetor.yellowpages.adapter.PSPagerAdapter;
import com.normetor.yellowpages.adapter.PSPagerAdapter.ClickGetLocation;
import com.normetor.yellowpages.bean.PetrolStationData;
import com.normetor.yellowpages.bean.Station;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.net.PetrolStationDataRequest;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.util.MapMarkerCurUtil;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class PetrolStationMap extends Activity implements OnClickListener {

	private Context mContext;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * The same instance is registered with the application in initView and passed to
	 * stopLocationClient in onDestroy, so both calls refer to one listener.
	 */
	private BDLocationListener mListener = new MyLocationListener();
	private ImageView iv_loc, iv_back, iv_title_right,iv_list;
	private TextView tv_title, tv_title_right;
	private Dialog loadingDialog;
	private PetrolStationDataRequest dataRequest;
	/**
	 * Last location fix; it stays null until the first fix arrives, and that null gates the list
	 * button and distanceSearch.
	 */
	private BDLocation loc;
	private ViewPager viewPager;
	private PSPagerAdapter pageAdapter;
	private RelativeLayout rlvp,rl_title;
	/**
	 * This is the instance handed to PSPagerAdapter, so it is cleared and refilled in place and
	 * never replaced.
	 */
	private ArrayList<Station> mList;
	/**
	 * Radius sent with every request; it starts at 3000 to match rb_c, which initView checks.
	 */
	private int mDistance = 3000;
	private YellowPageApplication app;
	private MapMarkerCurUtil mmcu;
	private RadioGroup rg_distance;
	private PopupWindow popupWindow;
	/**
	 * Paging values from the last reply or from the list screen's result, passed on whenever the
	 * list screen opens.
	 */
	private int currentPage,allPage;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; the custom title layout can only
		// be set after the content.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout",
				"activity_petrolstation_map"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName("layout", "title"));
		mContext = this;
		app = (YellowPageApplication) getApplication();
		initView();
		dataRequest = new PetrolStationDataRequest(mContext);
		mmcu = new MapMarkerCurUtil(mContext);
	}

	private void initView() {

		rl_title = (RelativeLayout) findViewById(MResource.getIdByName(
				"id", "rl_title"));
		tv_title = (TextView) findViewById(MResource.getIdByName("id",
				"tv_title"));
		tv_title.setText(MResource.getIdByName("string",
				"nearby_petrol_station"));
		
		View view = getLayoutInflater().inflate(MResource.getIdByName("layout", "popup_distance"), null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(MResource.getIdByName("style", "popup_animation"));
		popupWindow.setOutsideTouchable(true);
		
		rg_distance = (RadioGroup) view.findViewById(MResource.getIdByName("id", "rg_distance"));
		// rb_c is checked before the listener is attached, so this initial check starts no search.
		rg_distance.check(MResource.getIdByName("id", "rb_c"));
		// Each button maps to one radius (rb_a 500, rb_b 1000, rb_c 3000, rb_d 5000);
		// onActivityResult matches the same four values back to buttons.
		rg_distance.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == MResource.getIdByName("id", "rb_a")) {
					distanceSearch(500);
				} else if (checkedId == MResource.getIdByName("id", "rb_b")) {
					distanceSearch(1000);
				} else if (checkedId == MResource.getIdByName("id", "rb_c")) {
					distanceSearch(3000);
				} else if (checkedId == MResource.getIdByName("id", "rb_d")) {
					distanceSearch(5000);
				}
				
			}
		});

		iv_back = (ImageView) findViewById(MResource.getIdByName("id",
				"iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		iv_title_right = (ImageView) findViewById(MResource.getIdByName(
				"id", "iv_title_right"));
		iv_title_right.setVisibility(View.GONE);

		tv_title_right = (TextView) findViewById(MResource.getIdByName(
				"id", "tv_title_right"));
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);

		mList = new ArrayList<Station>();
		viewPager = (ViewPager) findViewById(MResource.getIdByName("id",
				"vp"));
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				MResource.getIdByName("dimen", "page_margin")));
		// The callback returns the loc field at the moment a card asks, so cards always see the
		// latest fix, including one that arrives after the adapter was built.
		pageAdapter = new PSPagerAdapter(mContext, mList,
				new ClickGetLocation() {

					@Override
					public BDLocation onClickGetLoc() {
						return loc;
					}
				});
		viewPager.setAdapter(pageAdapter);
		rlvp = (RelativeLayout) findViewById(MResource.getIdByName("id",
				"rl_vp"));
		// Touches anywhere on rl_vp are forwarded to the pager, so swiping beside the visible page
		// also turns pages.
		rlvp.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});

		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page i and marker i come from the same list in the same order, so selecting a
				// page highlights its matching marker.
				mmcu.setCurMarker(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				if (rlvp != null) {
					rlvp.invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		iv_loc = (ImageView) findViewById(MResource.getIdByName("id",
				"iv_loc"));
		iv_loc.setOnClickListener(this);

		iv_list = (ImageView) findViewById(MResource.getIdByName("id",
				"iv_list"));
		iv_list.setOnClickListener(this);
		
		mMapView = (MapView) findViewById(MResource.getIdByName("id",
				"bmapView"));
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// FOLLOWING mode keeps the map on the user's position, which MyLocationListener sets on
		// every fix.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		// Registering before requesting means the first fix already reaches MyLocationListener and
		// starts the first search.
		app.registerListener(mListener);
		app.getLocation();
	}

	/**
	 * Adds one marker per station, numbered from 1, reusing one inflated TextView whose text and
	 * background are reset and turned into a bitmap each pass. For a list of three, marker 1 gets
	 * the focus background, matching page 0, and markers 2 and 3 get the plain one. Markers go
	 * into mmcu in list order, so marker index i lines up with pager page i.
	 */
	public void setMarker(ArrayList<Station> list) {
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName("layout", "marker"), null);
		TextView tv = (TextView) view.findViewById(MResource.getIdByName(
				"id", "tv_marker"));
		for (int i = 0; i < list.size(); i++) {
			Station s = list.get(i);
			tv.setText((i + 1) + "");
			if (i == 0) {
				tv.setBackgroundResource(MResource.getIdByName(
						"drawable", "icon_focus_mark"));
			} else {
				tv.setBackgroundResource(MResource.getIdByName(
						"drawable", "icon_mark"));
			}
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv);
			LatLng latLng = new LatLng(s.getLat(), s.getLon());
			Bundle b = new Bundle();
			// The station travels with its marker in the extra bundle under the key "s".
			b.putParcelable("s", list.get(i));
			OverlayOptions oo = new MarkerOptions().position(latLng)
					.icon(bitmap).title((i + 1) + "").extraInfo(b);
			mmcu.addMarker((Marker) mBaiduMap.addOverlay(oo));
		}
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// mmcu.setCurMarker(marker) returns that marker's index, and the pager jumps to
				// the card at the same position.
				viewPager.setCurrentItem(mmcu.setCurMarker(marker));
				return false;
			}
		});
	}

	/**
	 * Clears the map, markers, list and cards before requesting, so stale results vanish while
	 * loading. The pager stays hidden unless the reply has at least one station. A null reply or
	 * an empty list leaves the map blank and the pager hidden, though the dialog is still
	 * dismissed.
	 */
	public void searchStation(double lat, double lon, int page, int distance) {
		showLoadingDialog();
		mBaiduMap.clear();
		mmcu.clearMarkers();
		mList.clear();
		pageAdapter.notifyDataSetChanged();
		viewPager.setVisibility(View.GONE);
		dataRequest.getStationData(lat, lon, page, distance,
				new OnParserCompleteListener<PetrolStationData>() {

					@Override
					public void onParserComplete(PetrolStationData psd) {
						// mBaiduMap is nulled in onDestroy, so a reply that arrives after that is
						// ignored.
						if (mBaiduMap == null) {
							return;
						}
						loadingDialog.dismiss();
						if (psd != null) {
							// Paging is saved whenever a reply comes, even one with no stations.
							currentPage = psd.getCurrent();
							allPage = psd.getAllPage();
							ArrayList<Station> list = psd.getList();
							if (list != null && list.size() > 0) {
								viewPager.setVisibility(View.VISIBLE);
								// setMarker runs before mList.addAll, and both walk the same list
								// in the same order, so marker indices match page indices.
								setMarker(list);
								mList.addAll(list);
								pageAdapter.notifyDataSetChanged();
								viewPager.setCurrentItem(0);
							}
						}
					}
				});
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mBaiduMap == null) {
				return;
			}
			loc = location;
			// The fix's radius is used as the accuracy circle and its direction as the heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			searchStation(location.getLatitude(), location.getLongitude(), 1,
					mDistance);
		}

	}
	
	public void distanceSearch(int distance){
		mDistance = distance;
		// This uses the last fix. Before the first fix the radius is only kept, for the search
		// that the fix starts.
		if (loc != null) {
			searchStation(loc.getLatitude(), loc.getLongitude(), 1, distance);
		}
		// The popup closes even when there is no fix yet and nothing was searched.
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The list needs the fix's city and position, so it opens only once a fix has come.
		if (v.getId() == MResource.getIdByName("id", "iv_list") && loc != null) {
			Intent listIntent = new Intent(mContext, PetrolStationListActivity.class);
			listIntent.putParcelableArrayListExtra("list", mList);
			listIntent.putExtra("currentPage", currentPage);
			listIntent.putExtra("allPage", allPage);
			listIntent.putExtra("city", loc.getCity());
			listIntent.putExtra("locLat", loc.getLatitude());
			listIntent.putExtra("locLon", loc.getLongitude());
			listIntent.putExtra("distance", mDistance);
			// Request code 1 is the one onActivityResult accepts.
			startActivityForResult(listIntent, 1);
		}else if(v.getId() == MResource.getIdByName("id", "iv_loc")){
			// This only asks for a new fix; the search follows when MyLocationListener receives
			// it.
			app.getLocation();
		}else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			finish();
		}else if (v.getId() == MResource.getIdByName("id", "tv_title_right")){
			// Tapping the title's right text toggles the radius popup below the title bar.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}else {
				popupWindow.showAsDropDown(rl_title);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			mBaiduMap.clear();
			mmcu.clearMarkers();
			mList.clear();
			currentPage = data.getIntExtra("currentPage", 0);
			allPage = data.getIntExtra("allPage", 0);
			// A radius other than the four button values checks no button, and later fixes still
			// search with it.
			mDistance = data.getIntExtra("distance", 0);
			// keep the list instance shared with the pager adapter
			ArrayList<Station> list = data.getParcelableArrayListExtra("list");
			mList.addAll(list);
			// Markers are built from mList after it has been refilled, so they match the cards.
			setMarker(mList);
			pageAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			// Checking a different button fires the listener once, which runs a fresh page-1
			// search and replaces the list just returned. An unchanged radius keeps that list.
			// (RadioGroup.check would fire it for the old radius once and the new one twice.)
			switch (mDistance) {
			case 500:
				((RadioButton) rg_distance.findViewById(MResource.getIdByName("id", "rb_a"))).setChecked(true);
				break;
			case 1000:
				((RadioButton) rg_distance.findViewById(MResource.getIdByName("id", "rb_b"))).setChecked(true);
				break;
			case 3000:
				((RadioButton) rg_distance.findViewById(MResource.getIdByName("id", "rb_c"))).setChecked(true);
				break;
			case 5000:
				((RadioButton) rg_distance.findViewById(MResource.getIdByName("id", "rb_d"))).setChecked(true);
				break;
			}
		}
	}

	@SuppressLint("InflateParams")
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext, MResource.getIdByName(
				"style", "dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs these lifecycle calls forwarded from the activity.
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
		// Nulling mBaiduMap makes any late location or station callback return early.
		mBaiduMap = null;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		// Stops location updates for this activity's listener.
		app.stopLocationClient(mListener);
	}
}
