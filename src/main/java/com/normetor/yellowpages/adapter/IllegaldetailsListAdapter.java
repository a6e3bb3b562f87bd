/*
 * Shows records, one row per IllegalDetailsBean with its date, area, act, fen and money values,
 * from the "item_illegal_details" layout found by name through MResource. getView inflates a row
 * only when none is offered for reuse and keeps its five TextViews in a ViewHolder stored as the
 * view tag. It fills them from the bean on every call, so reused rows never keep an earlier
 * record's text.
 */
package com.normetor.yellowpages.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normetor.yellowpages.bean.IllegalDetailsBean;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class IllegaldetailsListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<IllegalDetailsBean> lists = null;
	private LayoutInflater mInflater;

	public IllegaldetailsListAdapter(Context context,
			ArrayList<IllegalDetailsBean> lists) {
		this.context = context;
		this.lists = lists;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The lint warning is silenced because rows are inflated with a null parent, which leaves out
	 * the root layout parameters of the row layout.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					MResource
							.getIdByName("layout", "item_illegal_details"),
					null);

			holder.illegal_details_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"illegal_details_time"));
			holder.illegal_details_place = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"illegal_details_place"));
			holder.illegal_details_reason = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"illegal_details_reason"));
			holder.illegal_details_point = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"illegal_details_point"));
			holder.illegal_details_money = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"illegal_details_money"));
			// Storing the holder lets the else branch reuse the five looked-up views without
			// calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each getter's value has toString called on it, so every bean field shown here must be
		// non-null.
		holder.illegal_details_time.setText(lists.get(position).getDate()
				.toString());
		holder.illegal_details_place.setText(lists.get(position).getArea()
				.toString());
		holder.illegal_details_reason.setText(lists.get(position).getAct()
				.toString());
		holder.illegal_details_point.setText(lists.get(position).getFen()
				.toString());
		holder.illegal_details_money.setText(lists.get(position).getMoney()
				.toString());

		return convertView;
	}

	private class ViewHolder {

		private TextView illegal_details_time;
		private TextView illegal_details_place;
		private TextView illegal_details_reason;
		private TextView illegal_details_point;
		private TextView illegal_details_money;

	}

}
