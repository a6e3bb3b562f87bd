/*
 * Feeds a WheelView with the city names of one province taken from a shared province list. The
 * dialog sets the list once, then moves provinceBean with setProvinceIndex whenever the province
 * wheel changes. The item count and each item's text then come from that province's citys list.
 * getItem writes the text into the tv_timeValue view of each row, which the base adapter inflates
 * or reuses.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normetor.yellowpages.bean.CityCode;
import com.normetor.yellowpages.bean.ProvinceCode;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.WheelAdapter;

import java.util.ArrayList;

/**
 * Wheel adapter that lists the cities of one selected province. Call setProvinceList before
 * setProvinceIndex.
 */
public class CityWheelAdapter extends WheelAdapter {

	private ArrayList<ProvinceCode> provinceList;
	/**
	 * The province whose cities are listed; null until setProvinceIndex runs.
	 */
	private ProvinceCode provinceBean;

	/**
	 * A layout_id of 0 selects the city_pick_timeselectview layout, looked up by name.
	 */
	public CityWheelAdapter(Context context, int layout_id) {
		// The third argument, 0, is passed to WheelAdapter unchanged.
		super(
				context,
				layout_id == 0 ? MResource.getIdByName("layout",
						"city_pick_timeselectview") : layout_id, 0);
	}

	public void setProvinceList(ArrayList<ProvinceCode> provinceList) {
		this.provinceList = provinceList;
	}

	public ProvinceCode getProvince() {
		return provinceBean;
	}

	/**
	 * Throws if no list has been set or if the index is outside the list. Until this is called the
	 * wheel reports zero items.
	 */
	public void setProvinceIndex(int index) {
		provinceBean = provinceList.get(index);
	}

	@Override
	public CharSequence getItemText(int index) {
		if (provinceList == null) {
			return null;
		}
		if (provinceBean == null) {
			return null;
		}
		// An index past the last city gives null text rather than an exception.
		if (index >= provinceBean.citys.size()) {
			return null;
		}
		CityCode cityBean = provinceBean.citys.get(index);
		return cityBean.city_name;
	}

	@Override
	public int getItemsCount() {
		if (provinceList == null) {
			return 0;
		}
		if (provinceBean == null) {
			return 0;
		}
		// For example, a province with 4 cities gives a count of 4, so the wheel asks for indexes
		// 0 to 3.
		return provinceBean.citys.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// The base adapter inflates or recycles the row; this override only sets its text.
		View view = super.getItem(index, cachedView, parent);
		TextView nameTextView = (TextView) view.findViewById(MResource
				.getIdByName("id", "tv_timeValue"));
		nameTextView.setText(getItemText(index));
		return view;
	}

}
