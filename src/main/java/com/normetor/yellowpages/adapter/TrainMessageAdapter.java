/*
 * Lists the stops of one train. Each row shows the station name, arrival time, departure time and
 * stop time from a TrainInfo. getView inflates a row once and caches its four text views in a
 * ViewHolder tag. On each call, it fills them from the entry at that position, so a recycled row
 * keeps nothing from before.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetor.yellowpages.bean.TrainInfo;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class TrainMessageAdapter extends BaseAdapter {

	Context context;
	/**
	 * Kept by reference, and its size sets the row count. It must not be null, because the
	 * constructor reads its size.
	 */
	private ArrayList<TrainInfo> tList;
	private LayoutInflater mInflater;

	public TrainMessageAdapter(Context context, ArrayList<TrainInfo> tList) {

		this.context = context;
		this.tList = tList;
		System.out.println(tList.size());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tList.size();
	}

	@Override
	public TrainInfo getItem(int position) {
		return tList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(MResource.getIdByName("layout",
					"item_train_message"), null);

			holder.train_stay_station_name = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"train_stay_station_name"));
			holder.train_arrived_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"train_arrived_time"));
			holder.train_leave_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"train_leave_time"));
			holder.train_stay_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "train_stay_time"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each getter must return non-null, because toString is called on the value. The departure
		// column is filled from getStart_time.
		holder.train_stay_station_name.setText(tList.get(position)
				.getStation_name().toString());
		holder.train_arrived_time.setText(tList.get(position)
				.getArrived_time().toString());
		holder.train_leave_time.setText(tList.get(position).getStart_time().toString());
		holder.train_stay_time.setText(tList.get(position).getStay_time().toString());

		return convertView;
	}
	
	private class ViewHolder {

		private TextView train_stay_station_name, train_arrived_time, train_leave_time, train_stay_time;
	}

}
