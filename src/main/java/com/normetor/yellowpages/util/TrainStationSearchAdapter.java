package com.normetor.yellowpages.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Autocomplete adapter of the station and airport pickers. The typed text is matched against each
 * item's toString (case ignored, anywhere in it); items that start with it come first. At most
 * maxMatch items are suggested, -1 for no cap. Each row is the given resource, a TextView, showing
 * the item's toString.
 */
public class TrainStationSearchAdapter<T> extends BaseAdapter implements Filterable {
	private Context mContext;
	private int mResource;
	private List<T> mObjects;
	private List<T> mResults = new ArrayList<T>();
	private int maxMatch;
	private Filter mFilter;

	public TrainStationSearchAdapter(Context context, int resource, List<T> objects, int maxMatch) {
		this.mContext = context;
		this.mResource = resource;
		this.mObjects = objects;
		this.maxMatch = maxMatch;
	}

	@Override
	public int getCount() {
		return mResults.size();
	}

	@Override
	public T getItem(int position) {
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		((TextView) convertView).setText(getItem(position).toString());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new StationFilter();
		}
		return mFilter;
	}

	private class StationFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			List<T> starts = new ArrayList<T>();
			List<T> contains = new ArrayList<T>();
			if (prefix != null && prefix.length() > 0) {
				String text = prefix.toString().toLowerCase(Locale.getDefault());
				for (T item : new ArrayList<T>(mObjects)) {
					String name = item.toString().toLowerCase(Locale.getDefault());
					if (name.startsWith(text)) {
						starts.add(item);
					} else if (name.contains(text)) {
						contains.add(item);
					}
				}
			}
			starts.addAll(contains);
			if (maxMatch >= 0 && starts.size() > maxMatch) {
				starts = new ArrayList<T>(starts.subList(0, maxMatch));
			}
			FilterResults results = new FilterResults();
			results.values = starts;
			results.count = starts.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			mResults = (List<T>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
