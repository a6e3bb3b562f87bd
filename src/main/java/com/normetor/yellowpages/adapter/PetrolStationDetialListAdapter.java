/*
 * Binds a list of Petrol prices to a list view, one row per entry. It uses the view-holder
 * pattern: a new row is inflated once, its two TextViews are stored in the row's tag, and recycled
 * rows take them back from the tag.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetor.yellowpages.bean.Petrol;
import com.normetor.yellowpages.util.MResource;

import java.util.List;

/**
 * Price list of the station details screen: one row per fuel type with its price.
 */
public class PetrolStationDetialListAdapter extends BaseAdapter {

	private List<Petrol> list;
	private LayoutInflater mInflater;

	/**
	 * The list must not be null, because getCount calls size on it.
	 */
	public PetrolStationDetialListAdapter(Context context, List<Petrol> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Petrol getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so the layout params of the XML root are not
			// applied.
			convertView = mInflater.inflate(
					MResource.getIdByName("layout", "item_petrolstation_price"), null);
			holder.tv_type = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_type"));
			holder.tv_price = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_price"));
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its ViewHolder in the tag, so no findViewById is
			// needed.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_type.setText(getItem(position).getType());
		holder.tv_price.setText(getItem(position).getPrice());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_type, tv_price;
	}

}
