/*
 * Lists points of interest from the Baidu map search, one row per PoiInfo with name, distance and
 * address, from the "item_nearby_list" layout. replaceList and addList change the held list in
 * place and call notifyDataSetChanged. When a BDLocation is set, each row shows the great-circle
 * distance from it to the point. gps2m computes that distance with the haversine formula, and
 * formatDistance with subZero turns it into text.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.normetor.yellowpages.util.MResource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近位置 适配器
 */
public class POIListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PoiInfo> mList;
	private BDLocation location;

	public POIListAdapter(Context context) {
		this(context, null);
	}

	public POIListAdapter(Context context, BDLocation location) {
		this(context, null, location);
	}

	/**
	 * A list given here is kept by reference, not copied, so replaceList and addList later change
	 * the caller's list too; null gives a new empty ArrayList.
	 */
	public POIListAdapter(Context context, List<PoiInfo> list,
			BDLocation location) {
		mInflater = LayoutInflater.from(context);
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<PoiInfo>();
		}
		if (location != null) {
			this.location = location;
		}
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public void replaceList(List<PoiInfo> list) {
		// Passing the adapter's own list empties it, since clear runs before addAll copies from
		// it.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void addList(List<PoiInfo> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PoiInfo getItem(int position) {
		return mList.get(position);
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
					MResource.getIdByName("layout", "item_nearby_list"), null);

			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_name"));
			holder.tv_distance = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_distance"));
			holder.tv_addr = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_addr"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(getItem(position).name);
		// Without a location the distance text is not set by this call.
		if (location != null) {
			holder.tv_distance.setText(formatDistance(gps2m(
					location.getLatitude(), location.getLongitude(),
					getItem(position).location.latitude,
					getItem(position).location.longitude)));
		}
		holder.tv_addr.setText(getItem(position).address);

		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_distance;
		TextView tv_addr;
	}

	private final double EARTH_RADIUS = 6378137.0;

	/**
	 * Haversine distance in metres between two latitude and longitude points on a sphere of
	 * EARTH_RADIUS; e.g. 0.01 degrees of latitude apart is about 0.0001745 rad, times 6378137,
	 * about 1113 m.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long and 10000 is an int, so this is integer division and the
		// result is whole metres, e.g. 1113.19 becomes 1113.
		s = Math.round(s * 10000) / 10000;
		return s;
	}
	
	private String formatDistance(double distance){
		// E.g. 850 gives "850m"; 1113 gives 1.113, formatted "1.11", so "1.11km"; 2000 gives
		// "2.00", trimmed by subZero to "2km".
		if(distance < 1000){
			return (int)distance + "m";
		}else{
			DecimalFormat df=new DecimalFormat("#.00");
			double d = distance/1000;
			return subZero(df.format(d)) + "km";
		}
	}
	
	/**
	 * Removes trailing '0's of the fraction and then the '.', e.g. "2.00" becomes "2".
	 */
	private String subZero(String s) {  
        // The '.' check keeps whole numbers such as "10" from losing their zeros; each call drops
        // one character until the last one is a non-zero digit.
        if (s.indexOf('.') >= 0 && (s.endsWith("0") || s.endsWith("."))) {  
        	s = subZero(s.substring(0,s.length() - 1));
        } 
        return s;
	}  
}
