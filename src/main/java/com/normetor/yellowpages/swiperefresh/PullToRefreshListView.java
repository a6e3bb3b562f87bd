package com.normetor.yellowpages.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.yellowpages.util.MResource;

/**
 * PullToRefreshBase around a ListView. The list gets a header and a footer row that show the
 * loading label while a pull at that end refreshes; the header row puts the list's positions one
 * ahead of the adapter's indexes.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mHeaderLoading, mFooterLoading;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context);
		lv.setId(android.R.id.list);
		mHeaderLoading = createLoadingView(context);
		mFooterLoading = createLoadingView(context);
		FrameLayout header = new FrameLayout(context);
		header.addView(mHeaderLoading);
		lv.addHeaderView(header, null, false);
		FrameLayout footer = new FrameLayout(context);
		footer.addView(mFooterLoading);
		lv.addFooterView(footer, null, false);
		return lv;
	}

	private TextView createLoadingView(Context context) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		tv.setText(MResource.getIdByName("string", "loading"));
		tv.setVisibility(View.GONE);
		return tv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		if (lv.getCount() <= lv.getHeaderViewsCount() + lv.getFooterViewsCount()) {
			return true;
		}
		View first = lv.getChildAt(0);
		return lv.getFirstVisiblePosition() == 0 && first != null
				&& first.getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		if (lv.getCount() <= lv.getHeaderViewsCount() + lv.getFooterViewsCount()) {
			return true;
		}
		int lastRow = lv.getCount() - 1 - lv.getFooterViewsCount();
		View last = lv.getChildAt(lastRow - lv.getFirstVisiblePosition());
		return lv.getLastVisiblePosition() >= lastRow && last != null
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	@Override
	protected void onRefreshing(Mode mode) {
		ListView lv = getRefreshableView();
		if (mode == Mode.PULL_FROM_START) {
			mHeaderLoading.setVisibility(View.VISIBLE);
			lv.setSelection(0);
		} else {
			mFooterLoading.setVisibility(View.VISIBLE);
			lv.setSelection(lv.getCount() - 1);
		}
	}

	@Override
	protected void onReset() {
		mHeaderLoading.setVisibility(View.GONE);
		mFooterLoading.setVisibility(View.GONE);
	}
}
