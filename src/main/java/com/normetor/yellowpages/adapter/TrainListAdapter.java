/*
 * Shows train search results as an expandable list. Each group is one train with its code, run
 * time, departure and arrival times and the queried stations. Its children are that train's seat
 * entries, each with kind, count and price. getGroupView and getChildView reuse rows through
 * separate holder tags, and every bind rewrites all texts and icon states from the TrainDetails at
 * that position. Tapping the train code starts TrainMessageActivity for that train with request
 * code 1, so the hosting Activity gets the result.
 */
package com.normetor.yellowpages.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.activity.TrainMessageActivity;
import com.normetor.yellowpages.bean.TrainDetails;
import com.normetor.yellowpages.bean.TrainDetailsChildBean;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TrainListAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be an Activity, because the click handler casts it to start the detail screen for a
	 * result.
	 */
	Context context;
	private ArrayList<TrainDetails> trainDetails;
	private LayoutInflater mInflater;

	public TrainListAdapter(Context context,
			ArrayList<TrainDetails> trainDetails) {
		this.context = context;
		this.trainDetails = trainDetails;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return trainDetails.get(groupPosition).getTdcb();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's seat list, which must not be null.
		return trainDetails.get(groupPosition).getTdcb().size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within the group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ChildViewHolder();
			convertView = mInflater.inflate(MResource.getIdByName("layout",
					"item_train_details_child"), null);
			childHolder.train_ticket_style = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"train_ticket_style"));
			childHolder.train_ticket_had = (TextView) convertView
					.findViewById(MResource
							.getIdByName("id", "train_ticket_had"));
			childHolder.train_ticket_price = (TextView) convertView
					.findViewById(MResource.getIdByName("id",
							"train_ticket_price"));
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		// childPosition indexes the same seat list that sized the group, so it stays in range.
		ArrayList<TrainDetailsChildBean> trainDetailsChild = trainDetails.get(
				groupPosition).getTdcb();

		// Each getter must return non-null, because toString is called on the value.
		childHolder.train_ticket_style.setText(trainDetailsChild.get(childPosition)
				.getSeat_kind().toString());
		childHolder.train_ticket_had.setText(trainDetailsChild.get(childPosition)
				.getSeat_had().toString());
		childHolder.train_ticket_price
				.setText(trainDetailsChild.get(childPosition).getSeat_price()
						.toString());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when the data changes, so they are not declared stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Lets child rows take clicks and selection.
		return true;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return trainDetails;
	}

	@Override
	public int getGroupCount() {
		return trainDetails.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The group id is the position, like the child ids.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Read before the view is set up so the final values can be captured by the click listener
		// below.
		final String train_number = trainDetails.get(groupPosition)
				.getStation_train_code();

		// These four names decide the icon visibility. All must be non-null, because toString and
		// equals are called on them.
		final String startStation = trainDetails.get(groupPosition).getStart_station_name().toString();
		final String fromStation = trainDetails.get(groupPosition).getFrom_station_name().toString();

		final String endStation = trainDetails.get(groupPosition).getEnd_station_name().toString();
		final String toStation = trainDetails.get(groupPosition).getTo_station_name().toString();
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Both branches inflate the same layout. The station icons are set below, on every
			// bind.
			if(!startStation.equals(fromStation))
			{
				convertView = mInflater.inflate(MResource.getIdByName("layout",
				"item_train"), null);
				
				holder.train_no = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_no"));
				holder.train_run_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_run_time"));
				holder.train_start_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_start_time"));
				holder.train_end_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_end_time"));
				holder.train_start_station = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_start_station"));
				holder.train_end_station = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_end_station"));
				
				holder.image_start_station = (ImageView) convertView
						.findViewById(MResource.getIdByName("id", "image_start_station")); 
				holder.image_end_station = (ImageView) convertView
						.findViewById(MResource.getIdByName("id", "image_end_station"));
			}else
			{
				convertView = mInflater.inflate(MResource.getIdByName("layout",
				"item_train"), null);
				
				holder.train_no = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_no"));
				holder.train_run_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_run_time"));
				holder.train_start_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_start_time"));
				holder.train_end_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_end_time"));
				holder.train_start_station = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_start_station"));
				holder.train_end_station = (TextView) convertView
						.findViewById(MResource.getIdByName("id", "train_end_station"));
				
				holder.image_start_station = (ImageView) convertView
						.findViewById(MResource.getIdByName("id", "image_start_station")); 
				holder.image_end_station = (ImageView) convertView
						.findViewById(MResource.getIdByName("id", "image_end_station"));
				
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row shows this group's icons. The start icon is hidden
		// when the train's first station differs from the queried departure station. The end icon
		// is hidden only in that case, and only when the last station also differs from the
		// queried arrival.
		holder.image_start_station.setVisibility(View.VISIBLE);
		holder.image_end_station.setVisibility(View.VISIBLE);
		if(!startStation.equals(fromStation))
		{
			holder.image_start_station.setVisibility(View.INVISIBLE);
			if(!endStation.equals(toStation))
			{
				holder.image_end_station.setVisibility(View.INVISIBLE);
			}
		}

		// Shows the train code, the run time from getLishi, and the queried departure and arrival
		// stations rather than the train's first and last stations.
		holder.train_no.setText(trainDetails.get(groupPosition)
				.getStation_train_code().toString());
		holder.train_run_time.setText(trainDetails.get(groupPosition)
				.getLishi().toString());
		holder.train_start_time.setText(trainDetails.get(groupPosition)
				.getStart_time().toString());
		holder.train_end_time.setText(trainDetails.get(groupPosition)
				.getArrive_time().toString());
		holder.train_start_station.setText(trainDetails.get(groupPosition)
				.getFrom_station_name().toString());
		holder.train_end_station.setText(trainDetails.get(groupPosition)
				.getTo_station_name().toString());

		holder.train_no = (TextView) convertView.findViewById(MResource
				.getIdByName("id", "train_no"));

		// Replaced on every bind, so a recycled group row opens the train it now shows.
		holder.train_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank train code starts nothing.
				if (train_number.equals(null) || train_number.equals("")) {

				} else {
					Intent intent = new Intent(context,
							TrainMessageActivity.class);
					// The detail screen gets only the train code, under the "train_number" extra.
					intent.putExtra("train_number", train_number);
					((Activity) context).startActivityForResult(intent, 1);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Cached views of an inflated group row, kept in the row's tag.
	 */
	private class ViewHolder {
		
		private TextView train_no,train_run_time,train_start_time,train_end_time;
		private TextView train_start_station,train_end_station;
		private ImageView image_start_station,image_end_station;
		
	}
	/**
	 * Cached views of a seat row, kept in the row's tag.
	 */
	private class ChildViewHolder {

		private TextView train_ticket_price,train_ticket_had,train_ticket_style;

	}

}
