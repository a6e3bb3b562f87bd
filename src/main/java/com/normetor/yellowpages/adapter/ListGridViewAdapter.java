/*
 * Reuses PetrolStationDetialListAdapter unchanged, so each cell is inflated from
 * item_petrolstation_price and shows one Petrol's type and price.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;

import com.normetor.yellowpages.bean.Petrol;

import java.util.List;

/**
 * Price grid inside a row of the station list: one cell per fuel type with its price, as in the
 * station details' price lists.
 */
public class ListGridViewAdapter extends PetrolStationDetialListAdapter {

	public ListGridViewAdapter(Context context, List<Petrol> list) {
		super(context, list);
	}

}
