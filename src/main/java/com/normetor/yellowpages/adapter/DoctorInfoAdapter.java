/*
 * Lists a doctor's schedule slots, one row per DoctorSchedules with date, weekday and period, each
 * with a button that opens HospitalLoginActivity to book that slot. getView first copies the
 * slot's doctor id, date and a period code into fields, then puts these three on the row's button
 * as a String array. The one click listener, attached when the row is inflated, reads that array
 * back from the clicked view. The context must be an Activity, since the listener casts it to
 * start the booking screen for a result with request code 1.
 */
package com.normetor.yellowpages.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.normetor.yellowpages.activity.HospitalLoginActivity;
import com.normetor.yellowpages.bean.DoctorSchedules;
import com.normetor.yellowpages.util.MResource;

import java.util.ArrayList;

public class DoctorInfoAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<DoctorSchedules> docList=null;
	Context mContext;
	/**
	 * Scratch values for the row being bound; they are overwritten on each getView call and only
	 * read through the array copied into the button tag.
	 */
	private String doc_id;
	private String date;
	private String  time;

	public DoctorInfoAdapter(Context context, ArrayList<DoctorSchedules> docList) {
		mContext = context;
		this.docList=docList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return docList.size();
	}

	@Override
	public DoctorSchedules getItem(int position) {
		return docList.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		doc_id =this.docList.get(position).getDoc_id().toString(); 
		date = this.docList.get(position).getData().toString();
		// The shown period label is mapped to the code passed as the "time" extra: the three
		// labels become "morning", "afternoon" and "evening" in that order.
		if(docList.get(position).getTime().toString().equals("上午")){
			time="morning";
		}else if (docList.get(position).getTime().toString().equals("下午")){
			time="afternoon";
		}else if (docList.get(position).getTime().toString().equals("晚上")){
			time="evening";
		}
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(
					MResource.getIdByName("layout", "item_doc_info_yes"), null);

			holder.doc_info_date = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "doc_info_date"));
			holder.doc_info_week = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "doc_info_week"));
			holder.doc_info_time = (TextView) convertView
					.findViewById(MResource.getIdByName("id", "doc_date_time"));
			holder.doc_info_btn = (Button) convertView
					.findViewById(MResource.getIdByName("id", "doc_date_yes"));
			holder.doc_info_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 当前行的预约参数
					String[] extras = (String[]) v.getTag();
					Intent intent = new Intent();
					intent.setClass(mContext, HospitalLoginActivity.class);
					intent.putExtra("doc_id", extras[0]);
					intent.putExtra("date", extras[1]);
					intent.putExtra("time", extras[2]);
					((Activity) mContext).startActivityForResult(intent, 1);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Replaced on every bind, so a reused row's button books its current slot, not the one it
		// was inflated for.
		holder.doc_info_btn.setTag(new String[] { doc_id, date, time });
		holder.doc_info_date.setText(docList.get(position).getData().toString());
		holder.doc_info_week.setText(docList.get(position).getWeek().toString());
		holder.doc_info_time.setText(docList.get(position).getTime().toString());

		return convertView;
	}
	private class ViewHolder {

		private TextView doc_info_date;
		private TextView doc_info_week;
		private TextView doc_info_time;
		private Button doc_info_btn;

	}

}
