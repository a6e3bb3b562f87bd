/*
 * Shows doctors, one row per Doctor with photo, name, department and hospital, from the
 * "item_doctorlist" layout found by name through MResource. Rows are reused through a ViewHolder
 * kept in the view tag. On each bind the photo is handed to afinal's FinalBitmap by its picture
 * string while the texts are set directly, and the row's divider is hidden only for the last
 * position.
 */
package com.normetor.yellowpages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.bean.Doctor;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class DoctorListAdapter extends BaseAdapter{

	Context context;
	private ArrayList<Doctor> list = null;
	private LayoutInflater mInflater;
	FinalBitmap fb;

	public DoctorListAdapter(Context context, ArrayList<Doctor> list) {
		this.context = context;
		this.list = list;
		System.out.println(list.size());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One FinalBitmap is made per adapter and shared by all rows, so every image load in
		// getView goes through the same instance.
		fb = FinalBitmap.create(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Doctor getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A new row is inflated with a null parent, and its five views are found once and kept
			// in the holder for later reuse.
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					MResource
					   .getIdByName("layout", "item_doctorlist"), null);

			holder.cover_user_photo = (ImageView) convertView
					.findViewById(MResource.getIdByName("id", "cover_user_photo"));
			holder.doctor_name = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "doctor_name"));
			holder.doctor_department = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "doctor_department"));
			holder.doctor_hospital = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "doctor_hospital"));
			holder.divider = convertView
					.findViewById(MResource.getIdByName("id", "item_doctor_list_divider"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden on every bind of the last position, so no line shows under the
		// final doctor, and shown again on the others.
		holder.divider.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);

		//图片
		fb.display(holder.cover_user_photo, list.get(position).getPicture().toString());
		// Each getter's result has toString called on it, so every field shown must be non-null.
		holder.doctor_name.setText(list.get(position).getName().toString());
		holder.doctor_department.setText(list.get(position).getDepartment().toString());
		holder.doctor_hospital.setText(list.get(position).getHospital().toString());

		return convertView;
	}

	private class ViewHolder {

		private ImageView cover_user_photo;
		private TextView doctor_name;
		private TextView doctor_department;
		private TextView doctor_hospital;
		/**
		 * Typed as a plain View because only its visibility is changed.
		 */
		private View divider;

	}

}
