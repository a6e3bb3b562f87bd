/*
 * Shows the tracking steps of a parcel, one row per Express with time, remark and zone, drawn as a
 * timeline whose connector lines are hidden at the ends. Rows before the last use
 * "item_expressquery". The last row uses the same layout with its lower line hidden when its
 * remark reads as signed for, and otherwise "item_expressquery_nosigned", whose views have other
 * ids and no line images. getItemViewType keeps the first and last rows out of reuse, so the
 * choices made at inflation stay with the position they were made for.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.bean.Express;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class ExpressqueryListAdapter extends BaseAdapter {

	Context context;
	private ArrayList<Express> eList = null;
	private LayoutInflater mInflater;

	public ExpressqueryListAdapter(Context context, ArrayList<Express> eList) {
		this.context = context;
		this.eList = eList;
		System.out.println(eList.size());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return eList.size();
	}

	@Override
	public Express getItem(int position) {
		return eList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first and the last row hide a connector line or use their own layout, so the list
	 * neither reuses their views nor hands them a view of another row.
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 || position == eList.size() - 1 ? IGNORE_ITEM_VIEW_TYPE : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout choice depends on position and remark and is made only when a view is
			// inflated; a reused view can come only from a middle position and so keeps both lines
			// visible.
			if (position < eList.size() - 1) {
				convertView = mInflater.inflate(
						MResource
								.getIdByName("layout", "item_expressquery"),
						null);

				holder.express_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_time"));
				holder.express_state = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_state"));
				holder.express_place = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_place"));
				holder.express_line_one = (ImageView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_line_one"));
				holder.express_line_three = (ImageView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_line_three"));
				// Only the first row hides its upper line, so the timeline starts at the first
				// step.
				if (position == 0) {
					holder.express_line_one.setVisibility(View.INVISIBLE);
				}
			} else if (eList.get(position).getRemark().contains("签收人是:")
					|| eList.get(position).getRemark().contains("已签收")) {// 包含"签收人是:"或"已签收"的认为签收了
				// The last row counts as delivered when its remark holds either of the two signing
				// phrases; it then keeps the normal layout with its lower line hidden, so the
				// timeline ends there.
				convertView = mInflater.inflate(
						MResource
								.getIdByName("layout", "item_expressquery"),
						null);

				holder.express_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_time"));
				holder.express_state = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_state"));
				holder.express_place = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_place"));
				holder.express_line_one = (ImageView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_line_one"));
				holder.express_line_three = (ImageView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_line_three"));
				holder.express_line_three.setVisibility(View.INVISIBLE);
				// In a one-step list, position 0 is also the last row and reaches this branch or
				// the next, so it hides its upper line only when signed.
				if (position == 0) {
					holder.express_line_one.setVisibility(View.INVISIBLE);
				}
			} else {
				// In this layout the holder's line fields stay null; the binding below uses only
				// the three text views, which every branch sets.
				convertView = mInflater
						.inflate(
								MResource
										.getIdByName("layout",
												"item_expressquery_nosigned"),
								null);

				holder.express_time = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_time_2"));
				holder.express_state = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_state_2"));
				holder.express_place = (TextView) convertView
						.findViewById(MResource.getIdByName("id",
								"express_place_2"));
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Texts are set on every call from the step at this position; each getter must return
		// non-null, since toString is called on it.
		holder.express_time.setText(eList.get(position).getDatetime()
				.toString());
		holder.express_state
				.setText(eList.get(position).getRemark().toString());
		holder.express_place.setText(eList.get(position).getZone().toString());
		return convertView;
	}

	private class ViewHolder {

		private TextView express_time;
		private TextView express_state;
		private TextView express_place;
		private ImageView express_line_one;
		private ImageView express_line_three;
	}

}
