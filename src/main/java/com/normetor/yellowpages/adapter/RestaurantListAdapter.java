/*
 * Lists restaurants with a logo, name, average price, star rating and distance from a location
 * given at construction. For each row, getView computes the great-circle distance with gps2m and
 * turns it into text with formatDistance and subZero. It then stores that text on the Restaurant
 * with setDistance and shows it, so displayed items carry the formatted distance.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.normetor.yellowpages.bean.Restaurant;
import com.normetor.yellowpages.util.MResource;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RestaurantListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Restaurant> list;
	private FinalBitmap fb;
	/**
	 * Fixed at construction: a later move changes no shown distance unless a new adapter is built.
	 */
	private BDLocation location;
	private Resources resources;

	public RestaurantListAdapter(Context context, List<Restaurant> list,
			BDLocation location) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		fb = FinalBitmap.create(context);
		this.location = location;
		resources = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Restaurant getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(

			MResource.getIdByName("layout", "item_list_restaurant"), null);
			holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(MResource
					.getIdByName("id", "iv_logo"));
			holder.tv_name = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_name"));
			holder.tv_price = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_price"));
			holder.tv_distance = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_distance"));
			holder.ratingBar = (RatingBar) convertView.findViewById(MResource
					.getIdByName("id", "ratingBar"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		fb.display(holder.iv_logo, getItem(position).getImgUrl());
		holder.tv_name.setText(getItem(position).getName());
		// The average price is passed as a format argument to the string resource.
		holder.tv_price.setText(resources.getString(MResource.getIdByName(
				"string", "restaurant_avg_price"), getItem(position)
				.getAvg_price()));

		// Recomputed on every bind, so scrolling back to a row repeats the calculation and
		// overwrites the stored distance.
		getItem(position).setDistance(
				formatDistance(gps2m(getItem(position).getLat(),
						getItem(position).getLon(), location.getLatitude(), location.getLongitude())));

		holder.tv_distance.setText(resources.getString(MResource.getIdByName(
				"string", "restaurant_distance"), getItem(position)
				.getDistance()));
		holder.ratingBar.setRating(getItem(position).getStars());

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_logo;
		private TextView tv_name, tv_price, tv_distance;
		private RatingBar ratingBar;
	}

	/**
	 * The earth's equatorial radius in metres, as in WGS84, so gps2m returns metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;

	/**
	 * 根据两点的经纬度算出距离 精度到小数点后4位
	 * 
	 * @param lat_a
	 * @param lng_a
	 * @param lat_b
	 * @param lng_b
	 * @return 距离，单位：米
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		// This is the haversine formula: a and b are the latitude and longitude differences in
		// radians, and s is the central angle. Two points one degree of latitude apart on the same
		// meridian give s = π/180, which times the radius is about 111319.49 m.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimals by scaling by 10000, rounding to a long and dividing back.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private String formatDistance(double distance) {
		// Below 1000 the metres are truncated, not rounded, so 999.7 gives "999m". From 1000 up,
		// kilometres are shown with two decimals: 111319.49 gives "111.32km", and 1500 gives
		// "1.50", then "1.5km".
		if (distance < 1000) {
			return (int) distance + "m";
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			return subZero(df.format(distance / 1000)) + "km";
		}
	}

	/**
	 * Strips one trailing zero or trailing point per recursive call, but only while the string
	 * holds a point. "2.00" becomes "2.0", then "2.", then "2", so 2000 m shows as "2km". "10" has
	 * no point, so it keeps its zero.
	 */
	private String subZero(String s) {
		if (s.indexOf('.') >= 0 && (s.endsWith("0") || s.endsWith("."))) {
			s = s.substring(0, s.length() - 1);
			s = subZero(s);
		}
		return s;
	}

}
