/*
 * Gets the device location through YellowPageApplication and lists nearby Restaurant entries from
 * RestaurantDataRequest, one page per request, within a radius chosen in a popup radio group. The
 * location listener creates the list and adapter and starts the first search; pulling the list
 * from its end requests the next page, and the results are appended. The pull handler, the radius
 * handler and the request callback share pageNum, mDistance and isRefreshing, and the callback
 * advances the page only when a result arrives. Tapping a row opens DelicaciesActivity with the
 * restaurant and the current location.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.normetor.yellowpages.adapter.RestaurantListAdapter;
import com.normetor.yellowpages.bean.Restaurant;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.net.RestaurantDataRequest;
import com.normetor.yellowpages.swiperefresh.PullToRefreshBase;
import com.normetor.yellowpages.swiperefresh.PullToRefreshListView;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class NearbyDelicaciesActivity extends Activity implements
		View.OnClickListener {

	private Context mContext;
	private Dialog loadingDialog;
	private PopupWindow popupWindow;
	private ImageView iv_back, iv_title_right;
	private TextView tv_title, tv_title_right;
	private ListView lv;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Blocks overlapping page requests; set by the pull handler and cleared in the request
	 * callback.
	 */
	private boolean isRefreshing = false;
	private BDLocation loc;
	private RestaurantDataRequest request;
	/**
	 * Next page to request; starts at 1, goes up only on a non-null result, and distanceSearch
	 * resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Null until the first location fix, which is why distanceSearch checks loc before touching
	 * it.
	 */
	private List<Restaurant> mList;
	private RestaurantListAdapter adapter;
	/**
	 * The same listener instance is registered in initViews and passed to stopLocationClient in
	 * onDestroy.
	 */
	private BDLocationListener mListener = new MyLocationListener();
	private YellowPageApplication app;
	private RadioGroup rg_distance;
	private int mDistance; // 筛选范围
	private RelativeLayout rl_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout","activity_refresh_list"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,MResource.getIdByName("layout", "title"));
		mContext = this;
		app = (YellowPageApplication) getApplication();
		request = new RestaurantDataRequest(mContext);

		initViews();
		// Dismissed by the first search result or by a null location callback.
		showLoadingDialog(); // 显示加载框
	}

	private void initViews() {
		rl_title = (RelativeLayout) findViewById(MResource.getIdByName("id", "rl_title"));
		View view = getLayoutInflater().inflate(
				MResource.getIdByName("layout", "popup_distance"), null);
		popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(MResource.getIdByName("style",
				"popup_animation"));
		// popupWindow外部点击监听事件
		popupWindow.setOutsideTouchable(true);

		rg_distance = (RadioGroup) view.findViewById(MResource.getIdByName(
				"id", "rg_distance"));
		// The radio button is checked before the change listener is attached, so this default does
		// not trigger distanceSearch; mDistance is set by hand to match it.
		rg_distance.check(MResource.getIdByName("id", "rb_a"));
		mDistance = 500; // 默认显示500米
		rg_distance
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						if (checkId == MResource.getIdByName("id", "rb_a")) {
							distanceSearch(500);
						} else if (checkId == MResource.getIdByName("id",
								"rb_b")) {
							distanceSearch(1000);
						} else if (checkId == MResource.getIdByName("id",
								"rb_c")) {
							distanceSearch(3000);
						} else if (checkId == MResource.getIdByName("id",
								"rb_d")) {
							distanceSearch(5000);
						}
					}
				});

		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		iv_title_right = (ImageView) findViewById(MResource.getIdByName("id","iv_title_right"));
		iv_title_right.setVisibility(View.GONE);
		tv_title_right = (TextView) findViewById(MResource.getIdByName("id","tv_title_right"));
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);
		tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string","nearby_delicacies"));

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView = (PullToRefreshListView) findViewById(MResource.getIdByName("id", "pull_refresh_list"));
		// Only pulling at the bottom triggers onRefresh, which loads the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (loc == null) {
					// Without a fix there is nothing to search around, so the pull ends at once.
					mPullRefreshListView.onRefreshComplete();
				} else if (!isRefreshing) {
					// Set before the call so that a second pull during the request is ignored
					// until onParserComplete clears the flag.
					isRefreshing = true;
					searchNearby(loc, pageNum, mDistance);
				}
			}
		});
		lv = mPullRefreshListView.getRefreshableView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, DelicaciesActivity.class);
				// The offset of one maps the list position to the adapter index, so position 1
				// reads item 0.
				intent.putExtra("r", adapter.getItem(position - 1));
				// The adapter exists only after a fix, so loc is non-null when a row can be
				// tapped.
				intent.putExtra("city", loc.getCity());
				intent.putExtra("locLat", loc.getLatitude());
				intent.putExtra("locLon", loc.getLongitude());
				startActivity(intent);
			}
		});

		// The listener is registered before the location is requested, so the first fix reaches
		// it.
		app.registerListener(mListener);
		app.getLocation(); // 获得定位信息
	}

	/**
	 * A new radius starts a fresh list from page 1 and closes the popup. Before a fix it is only
	 * kept, for the search that the fix starts.
	 */
	public void distanceSearch(int distance) {
		mDistance = distance;
		pageNum = 1;
		if (loc != null) {
			// Emptying the list keeps rows from the old radius out of the new one; for example,
			// switching to 1000 after two pages at 500 clears them, requests page 1, and on
			// success pageNum becomes 2.
			mList.clear();
			adapter.notifyDataSetChanged();
			searchNearby(loc, 1, distance);
		}
		popupWindow.dismiss();
	}

	/**
	 * Each non-null fix replaces the list and adapter with empty ones and searches from the
	 * current pageNum and mDistance.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				loadingDialog.dismiss();
				Toast.makeText(mContext, "无法获得位置信息!", Toast.LENGTH_SHORT).show();
			} else { // 获得位置信息
				loc = location;
				mList = new ArrayList<Restaurant>();
				adapter = new RestaurantListAdapter(mContext, mList, location);
				lv.setAdapter(adapter);
				searchNearby(location, pageNum, mDistance);
			}
		}
	}

	/**
	 * The callback ends the pull animation, clears isRefreshing and appends any results, whether
	 * the request came from a fix, a pull or a radius change.
	 */
	private void searchNearby(BDLocation location, int page, int distance) {
		request.getRestaurantData(location.getLatitude(),
				location.getLongitude(), page, distance,
				new OnParserCompleteListener<ArrayList<Restaurant>>() {

					@Override
					public void onParserComplete(ArrayList<Restaurant> o) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						mPullRefreshListView.onRefreshComplete(); // 刷新完成
						isRefreshing = false;

						// A null result leaves pageNum unchanged, so the next pull asks for the
						// same page again.
						if (o != null) {
							pageNum++; // 请求成功,页码递增
							mList.addAll(o);
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Builds the dialog once and reuses it; it cannot be cancelled, so only the location or search
	 * callbacks, or onDestroy, close it.
	 */
	private void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
			return;
		}
		loadingDialog = new Dialog(mContext,
				MResource.getIdByName("style", "dialog_loading"));
		View view = LayoutInflater.from(mContext).inflate(
				MResource.getIdByName("layout", "dialog_loading"), null);
		loadingDialog.setContentView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Clearing the field makes search callbacks that arrive after destruction skip the
		// dismiss.
		loadingDialog = null;
		// 停止定位
		app.stopLocationClient(mListener);
	}

	@Override
	public void onClick(View view) {
		// The title's right-hand text toggles the radius popup, which drops down below the title
		// bar.
		if (view.getId() == MResource.getIdByName("id", "tv_title_right")) {
			if (popupWindow.isShowing())
				popupWindow.dismiss();
			else
				popupWindow.showAsDropDown(rl_title);
		} else if (view.getId() == MResource.getIdByName("id", "iv_back")) {
			this.finish();
		}
	}

}
