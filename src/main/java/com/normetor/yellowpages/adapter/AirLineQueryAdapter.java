/*
 * Shows a list of flights, one row per FlightBean, in rows inflated from the "item_air_line_query"
 * layout, whose layout and view ids are looked up by name through MResource. getView inflates a
 * row only when the list offers no view to reuse. It keeps the found TextViews in a ViewHolder
 * stored as the row's tag, and on every call fills them from the bean at that position. The
 * adapter reads the caller's list directly and has no method to change it.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetor.yellowpages.bean.FlightBean;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class AirLineQueryAdapter extends BaseAdapter{

	Context context;
	private ArrayList<FlightBean> list = null;
	private LayoutInflater mInflater;

	public AirLineQueryAdapter(Context context, ArrayList<FlightBean> list) {
		this.context = context;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// The count is read from the caller's list on each call, not cached.
		return list.size();
	}

	@Override
	public FlightBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id does not follow a flight if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					MResource
					   .getIdByName("layout", "item_air_line_query"), null);

			holder.start_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_start_time"));
			holder.start_airport = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_start_place"));
			holder.plane_meal = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_plane_meal"));
			holder.end_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_end_time"));
			holder.end_airport = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_end_place"));
			holder.air_company = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_company"));
			holder.plane_code = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "air_line_query_plane_class"));
			// The tag holds the holder so that a reused row skips the findViewById lookups and
			// takes the else branch instead.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, reused rows included, so no text from an earlier flight
		// stays; each getter must return non-null, since toString is called on its result.
		holder.start_time.setText(list.get(position).getDepTime().toString());
		holder.start_airport.setText(list.get(position).getDepAirport().toString());
		holder.plane_meal.setText(list.get(position).getFood().toString());
		holder.end_time.setText(list.get(position).getArrTime().toString());
		holder.end_airport.setText(list.get(position).getArrAirport().toString());
		holder.air_company.setText(list.get(position).getCompany().toString());
		holder.plane_code.setText(list.get(position).getName().toString());

		return convertView;
	}

	private class ViewHolder {

		private TextView start_time;
		private TextView start_airport;
		private TextView plane_meal;
		private TextView end_time;
		private TextView end_airport;
		private TextView air_company;
		private TextView plane_code;
	}

}
