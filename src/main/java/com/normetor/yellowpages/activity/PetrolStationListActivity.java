/*
 * Shows a paged list of petrol stations around a point. The starting page, page count, search
 * distance, coordinates and city come from the launching intent. Pulling down loads the previous
 * page and pulling up the next; choosing a distance in the title-bar popup reloads from page 1.
 * Every request shows the loading dialog. Its callback takes the page numbers from the response,
 * resets the pull mode, and replaces the contents of mList in place, so the adapter keeps the same
 * list object. Going back returns the list and paging state through setResult.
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
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normetor.yellowpages.adapter.PetrolStationListAdapter;
import com.normetor.yellowpages.bean.PetrolStationData;
import com.normetor.yellowpages.bean.Station;
import com.normetor.yellowpages.net.OnParserCompleteListener;
import com.normetor.yellowpages.net.PetrolStationDataRequest;
import com.normetor.yellowpages.swiperefresh.PullToRefreshBase;
import com.normetor.yellowpages.swiperefresh.PullToRefreshBase.Mode;
import com.normetor.yellowpages.swiperefresh.PullToRefreshBase.OnRefreshListener2;
import com.normetor.yellowpages.swiperefresh.PullToRefreshListView;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class PetrolStationListActivity extends Activity implements OnClickListener {
	private Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private ListView lv;
	/**
	 * The adapter is built with this same object, and responses change it with clear and addAll
	 * rather than assigning a new list, so the adapter always sees the current page.
	 */
	private ArrayList<Station> mList;
	private PetrolStationDataRequest dataRequest;
	private ImageView iv_back, iv_title_right;
	private TextView tv_title_right;
	private RelativeLayout rl_title;
	private PopupWindow popupWindow;
	private RadioGroup rg_distance;
	private Dialog loadingDialog;
	/**
	 * Set before a pull request and reset in the response callback, so a second pull cannot start
	 * while one is pending. distanceSearch does not set it.
	 */
	private boolean isRefreshing = false;
	/**
	 * mDistance matches one of the popup's four radii (500, 1000, 3000, 5000) when a button is
	 * preselected; the page fields hold the values the server last reported.
	 */
	private int currentPage, allPage, mDistance;

	private double lat, lon;
	private String city;
	private PetrolStationListAdapter adapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName("layout", "activity_refresh_list"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName("layout", "title"));

		mContext = this;
		dataRequest = new PetrolStationDataRequest(mContext);
		init();
	}

	private void init() {
		// 获取上个页面的信息
		Intent intent = getIntent();
		mList = intent.getParcelableArrayListExtra("list");
		// Missing extras default to 0.
		currentPage = intent.getIntExtra("currentPage", 0);
		allPage = intent.getIntExtra("allPage", 0);
		mDistance = intent.getIntExtra("distance", 0);

		lat = intent.getDoubleExtra("locLat", 0);
		lon = intent.getDoubleExtra("locLon", 0);
		city = intent.getStringExtra("city");

		TextView tv_title = (TextView) findViewById(MResource.getIdByName("id", "tv_title"));
		tv_title.setText(MResource.getIdByName("string", "nearby_petrol_station"));

		rl_title = (RelativeLayout) findViewById(MResource.getIdByName("id", "rl_title"));

		// 请求距离的popupwindow
		View view = getLayoutInflater().inflate(MResource.getIdByName("layout", "popup_distance"), null);
		// Clicks outside the popup can close it because setOutsideTouchable is true.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(MResource.getIdByName("style", "popup_animation"));
		popupWindow.setOutsideTouchable(true);
		rg_distance = (RadioGroup) view.findViewById(MResource.getIdByName("id", "rg_distance"));
		// Preselects the button matching the incoming distance; any other value leaves none
		// checked. The check runs before the listener is attached, so preselecting does not start
		// a search.
		switch (mDistance) {
		case 500:
			rg_distance.check(MResource.getIdByName("id", "rb_a"));
			break;
		case 1000:
			rg_distance.check(MResource.getIdByName("id", "rb_b"));
			break;
		case 3000:
			rg_distance.check(MResource.getIdByName("id", "rb_c"));
			break;
		case 5000:
			rg_distance.check(MResource.getIdByName("id", "rb_d"));
			break;
		}
		// Each radio button maps to a fixed radius, and any other id is ignored.
		rg_distance.setOnCheckedChangeListener(new OnCheckedChangeListener() {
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

		iv_back = (ImageView) findViewById(MResource.getIdByName("id", "iv_back"));
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);

		iv_title_right = (ImageView) findViewById(MResource.getIdByName("id", "iv_title_right"));
		iv_title_right.setVisibility(View.GONE);
		tv_title_right = (TextView) findViewById(MResource.getIdByName("id", "tv_title_right"));
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);

		// 设置下拉刷新
		mPullRefreshListView = (PullToRefreshListView) findViewById(MResource.getIdByName("id", "pull_refresh_list"));
		// Runs before the refresh listener is attached, so the initial mode reflects the page
		// state passed in.
		changePullRefreshMode();
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					// There is no previous page on page 1, so the pull is ignored there.
					if (currentPage > 1) {
						isRefreshing = true;
						// The page moves only when the response sets currentPage to the page
						// the server reports; a failed request keeps the shown page.
						searchStation(lat, lon, currentPage - 1, mDistance);
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					// Example: on page 2 of 5 this requests page 3; on page 5 of 5 nothing is
					// sent.
					if (currentPage < allPage) {
						isRefreshing = true;
						searchStation(lat, lon, currentPage + 1, mDistance);
					}
				}
			}
		});

		lv = mPullRefreshListView.getRefreshableView();

		adapter = new PetrolStationListAdapter(mContext, mList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView是从1开始的
				Intent intent = new Intent(mContext, PetrolStationDetialActivity.class);
				// Example: tapping the first station gives position 1, which maps to adapter index
				// 0.
				intent.putExtra("station", adapter.getItem(position - 1));
				intent.putExtra("city", city);
				intent.putExtra("locLat", lat);
				intent.putExtra("locLon", lon);
				startActivity(intent);
			}
		});
	}

	/**
	 * 距离查询
	 */
	public void distanceSearch(int distance) {
		// Stored before the request, so later page loads use the new radius even if this request
		// returns nothing.
		mDistance = distance;
		searchStation(lat, lon, 1, distance);
		// The popup closes as soon as a distance is picked, without waiting for the response.
		popupWindow.dismiss();
	}

	/**
	 * 按当前页切换刷新模式
	 */
	private void changePullRefreshMode() {
		// Example: page 2 of 4 gives BOTH; 1 of 1 gives DISABLED; 1 of 4 allows only pulling up; 4
		// of 4 allows only pulling down. With both values 0, the branch for page == allPage
		// applies and gives PULL_FROM_START.
		if (currentPage != 1 && currentPage != allPage) {
			mPullRefreshListView.setMode(Mode.BOTH);
		} else if (currentPage == 1 && currentPage == allPage) {
			mPullRefreshListView.setMode(Mode.DISABLED);
		} else if (currentPage == 1) {
			mPullRefreshListView.setMode(Mode.PULL_FROM_END);
		} else if (currentPage == allPage) {
			mPullRefreshListView.setMode(Mode.PULL_FROM_START);
		}
	}

	/** 向后台请求加油站信息 */
	public void searchStation(double lat, double lon, int page, int distance) {
		// The dialog cannot be cancelled, and the callback below closes it.
		showLoadingDialog();
		dataRequest.getStationData(lat, lon, page, distance, new OnParserCompleteListener<PetrolStationData>() {

			@Override
			public void onParserComplete(PetrolStationData psd) {
				// The dialog, the refresh indicator and the guard flag are cleared for every
				// response, including null, so a failed request leaves the screen usable.
				loadingDialog.dismiss();
				mPullRefreshListView.onRefreshComplete();
				isRefreshing = false;

				if (psd != null) {
					// The page numbers come from the response rather than from the page requested.
					currentPage = psd.getCurrent();
					allPage = psd.getAllPage();
					changePullRefreshMode();

					// The displayed list holds one page at a time: it is replaced, not appended
					// to, and an empty page leaves it empty.
					mList.clear();
					ArrayList<Station> list = psd.getList();
					if (list != null && list.size() > 0) {
						mList.addAll(list);
					}
					adapter.notifyDataSetChanged();

					// Briefly shows which page is now displayed.
					Toast.makeText(mContext, "第" + currentPage + "页", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showLoadingDialog() {
		// A dialog made by an earlier call is reused.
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

	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName("id", "tv_title_right")) {
			// The same button both opens and closes the popup.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Anchored under the title bar so it drops down below it.
				popupWindow.showAsDropDown(rl_title);
			}
		} else if (v.getId() == MResource.getIdByName("id", "iv_back")) {
			// Routes through onBackPressed so the current state is returned to the caller.
			onBackPressed();
		}
	}

	public void onBackPressed() {
		// Returns the shown page, page counts and distance with RESULT_OK so the caller can
		// restore them; finish is called directly instead of the default back handling.
		Intent backIntent = new Intent();
		backIntent.putParcelableArrayListExtra("list", mList);
		backIntent.putExtra("currentPage", currentPage);
		backIntent.putExtra("allPage", allPage);
		backIntent.putExtra("distance", mDistance);
		setResult(RESULT_OK, backIntent);
		finish();
	}

}
