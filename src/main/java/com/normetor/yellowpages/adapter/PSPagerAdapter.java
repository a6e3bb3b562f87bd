/*
 * Shows each station as a swipeable page. instantiateItem fills a page with the station's name,
 * distance and up to two petrol types and prices, adds it to the pager and returns the page view
 * itself as its key. destroyItem takes a page off and keeps it in convertView, and the next
 * instantiateItem refills that page instead of inflating a new one. A click on a page opens the
 * station detail screen, asking the ClickGetLocation callback for the location at that moment.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.normetor.yellowpages.activity.PetrolStationDetialActivity;
import com.normetor.yellowpages.bean.Petrol;
import com.normetor.yellowpages.bean.Station;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class PSPagerAdapter extends PagerAdapter {

	private List<Station> list;
	private LayoutInflater mInflater;
	/**
	 * Holds at most one page taken off by destroyItem. instantiateItem takes it and sets this back
	 * to null, so a page is never handed out twice. When two pages are destroyed before the next
	 * is created, the earlier one is overwritten and not reused.
	 */
	private View convertView;
	private Context context;
	/**
	 * Asked on each click, not at construction, so the extras carry the location known when the
	 * page is tapped.
	 */
	private ClickGetLocation clickGetLocation;

	public PSPagerAdapter(Context context, List<Station> list,
			ClickGetLocation clickGetLocation) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.clickGetLocation = clickGetLocation;
	}

	public interface ClickGetLocation {
		public BDLocation onClickGetLoc();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned, so it can be removed directly and
		// kept for reuse.
		convertView = (View) object;
		container.removeView(convertView);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewHolder holder = null;
		View rowView = null;
		// When no destroyed page is waiting, a fresh page is inflated and its text views are
		// cached in a ViewHolder set as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(MResource.getIdByName("layout",
					"item_gallery_petrolstation"), null);
			holder.tv_name = (TextView) rowView.findViewById(MResource
					.getIdByName("id", "tv_name"));
			holder.tv_distance = (TextView) rowView.findViewById(MResource
					.getIdByName("id", "tv_distance"));
			holder.tv_type_a = (TextView) rowView.findViewById(MResource
					.getIdByName("id", "tv_type_a"));
			holder.tv_type_b = (TextView) rowView.findViewById(MResource
					.getIdByName("id", "tv_type_b"));
			holder.tv_price_a = (TextView) rowView.findViewById(MResource
					.getIdByName("id", "tv_price_a"));
			holder.tv_price_b = (TextView) rowView.findViewById(MResource
					.getIdByName("id", "tv_price_b"));
			rowView.setTag(holder);
		} else {
			// 复用上次销毁的页面
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
			convertView = null;
			// Empty the prices, as on a freshly inflated page, for a station with fewer entries.
			holder.tv_type_a.setText("");
			holder.tv_price_a.setText("");
			holder.tv_type_b.setText("");
			holder.tv_price_b.setText("");
		}

		System.out.println(position);
		final Station s = list.get(position);

		// Pages are numbered from one: position 0 for a station named Alpha shows "1.Alpha".
		holder.tv_name.setText((position + 1) + "." + s.getName());

		holder.tv_distance.setText(s.getDistance());

		// Only the first two entries of the price list are shown. A null or empty list leaves the
		// price fields blank.
		ArrayList<Petrol> glist = s.getGastPriceList();

		if (null != glist) {

			if (glist.size() > 0) {
				holder.tv_type_a.setText(glist.get(0).getType());
				holder.tv_price_a.setText(glist.get(0).getPrice());
			}

			if (glist.size() > 1) {
				holder.tv_type_b.setText(glist.get(1).getType());
				holder.tv_price_b.setText(glist.get(1).getPrice());
			}
		}

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback must return a non-null location, because city, latitude and
				// longitude are read from it and sent along with the station.
				Intent intent = new Intent(context,
						PetrolStationDetialActivity.class);
				BDLocation loc = clickGetLocation.onClickGetLoc();
				intent.putExtra("station", s);
				intent.putExtra("city", loc.getCity());
				intent.putExtra("locLat", loc.getLatitude());
				intent.putExtra("locLon", loc.getLongitude());
				context.startActivity(intent);
			}
		});

		// The page must be added to the container here, because the pager only gets the returned
		// key back.
		container.addView(rowView);
		return rowView;
	}

	/** Every page is rebuilt on notifyDataSetChanged, as a new search replaces the stations. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the same instance, since instantiateItem returns the page view itself as
		// the key.
		if (view == object) {
			return true;
		} else {
			return false;
		}

	}

	private class ViewHolder {
		private TextView tv_name, tv_distance, tv_type_a, tv_type_b,
				tv_price_a, tv_price_b;
	}

}
