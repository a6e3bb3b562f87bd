/*
 * Feeds a WheelView with the province names from a list set after construction. The wheel asks
 * getItemsCount for the size and getItem for each row. getItem lets the base adapter inflate or
 * reuse the row, then sets the text of its tv_timeValue view from getItemText.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetor.yellowpages.bean.ProvinceCode;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter that lists province names from the list given to setProvinceList. With no list it
 * reports zero items.
 */
public class ProvinceWheelAdapter extends WheelAdapter {

	/**
	 * Held by reference; in the pick dialog, the same list is also given to CityWheelAdapter.
	 */
	private ArrayList<ProvinceCode> provinceList;

	/**
	 * Passing 0 for layout_id falls back to the shared city_pick_timeselectview layout.
	 */
	public ProvinceWheelAdapter(Context context, int layout_id) {
		super(
				context,
				layout_id == 0 ? MResource.getIdByName("layout",
						"city_pick_timeselectview") : layout_id, 0);
	}

	public void setProvinceList(ArrayList<ProvinceCode> provinceList) {
		this.provinceList = provinceList;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (provinceList == null) {
			return null;
		}
		// An index at or past the end returns null instead of throwing; for example, index 5 in a
		// list of 5 provinces.
		if (index >= provinceList.size()) {
			return null;
		}
		ProvinceCode item = provinceList.get(index);
		return item.province;
	}

	@Override
	public int getItemsCount() {
		if (provinceList == null) {
			return 0;
		}
		return provinceList.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		// The item layout must contain a TextView with id tv_timeValue, or this line throws.
		TextView nameTextView = (TextView) view.findViewById(MResource
				.getIdByName("id", "tv_timeValue"));
		nameTextView.setText(getItemText(index));
		return view;
	}
	
}
