/*
 * Binds a list of stations to list rows. Each row shows the station's one-based number, name,
 * address, distance and a grid of its petrol prices. getView inflates a row once and caches its
 * views in a ViewHolder tag. On every call, for a new or a recycled row, it rewrites all fields
 * from getItem, so no data from a previous station stays.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.normetor.yellowpages.bean.Petrol;
import com.normetor.yellowpages.bean.Station;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class PetrolStationListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so a change to the caller's list shows after notifyDataSetChanged.
	 */
	private List<Station> list;
	private LayoutInflater mInflater;
	private Context context;

	public PetrolStationListAdapter(Context context, List<Station> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Station getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					MResource.getIdByName("layout", "item_petrolstation"), null);
			holder.tv_id = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_id"));
			holder.tv_name = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_name"));
			holder.tv_distance = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_distance"));
			holder.tv_addr = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_addr"));
			holder.gv_price = (GridView) convertView.findViewById(MResource
					.getIdByName("id", "gv_price"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 shows "1." and position 4 shows "5.".
		holder.tv_id.setText((position + 1) + ".");
		holder.tv_name.setText(getItem(position).getName());
		holder.tv_addr.setText(getItem(position).getAddr());
		holder.tv_distance.setText(getItem(position).getDistance());

		// This local list shadows the field and holds only the current station's prices.
		ArrayList<Petrol> list = getItem(position).getGastPriceList();
		if (null != list) {
			// The grid gets a new adapter on every bind. When the station has no price list, the
			// grid is emptied.
			holder.gv_price.setAdapter(new ListGridViewAdapter(context, list));
		} else {
			holder.gv_price.setAdapter(null);
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_id, tv_name, tv_distance, tv_addr;
		private GridView gv_price;
	}

}
