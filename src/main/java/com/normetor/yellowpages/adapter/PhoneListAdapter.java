/*
 * Lists useful telephone entries, each with a logo, a name and one number taken from the entry's
 * raw phone string. getView reuses rows through a ViewHolder tag. It loads the logo with
 * FinalBitmap from a fixed image base path plus the entry's image name, and hides the divider on
 * the last row. When the phone icon is tapped, it passes the parsed number to the
 * OnPhoneButtonClick callback.
 */
package com.normetor.yellowpages.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.yellowpages.bean.UsefulTel;
import com.normetor.yellowpages.util.MResource;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PhoneListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<UsefulTel> list;
	private FinalBitmap fb;
	/**
	 * Base path that each entry's image name is appended to.
	 */
	private final String IMGURL = "http://203.0.113.10/JuHePlus/images/";
	private OnPhoneButtonClick onPhoneButtonClick;

	public PhoneListAdapter(Context context, List<UsefulTel> list,
			OnPhoneButtonClick onPhoneButtonClick) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		fb = FinalBitmap.create(context);
		this.onPhoneButtonClick = onPhoneButtonClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UsefulTel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					MResource.getIdByName("layout", "item_phone"), null);
			holder.iv_logo = (ImageView) convertView.findViewById(MResource
					.getIdByName("id", "iv_logo"));
			holder.iv_phone = (ImageView) convertView.findViewById(MResource
					.getIdByName("id", "iv_phone"));
			holder.tv_name = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_name"));
			holder.tv_phone = (TextView) convertView.findViewById(MResource
					.getIdByName("id", "tv_phone"));
			holder.v_divider = convertView.findViewById(MResource
					.getIdByName("id", "v_divider"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(getItem(position).getName());
		// 取第一段中冒号之后、最后一个引号之前的号码
		String numStr = getItem(position).getPhoneNum().split(",")[0];
		// Example: a first segment of x:555" gives 555. With no colon, the number starts at index
		// 0. The last double quote must come after the first colon, or substring throws.
		final String phoneNum = numStr.substring(
				numStr.indexOf(":") + 1, numStr.lastIndexOf("\""));
		holder.tv_phone.setText(phoneNum);

		fb.display(holder.iv_logo, IMGURL + getItem(position).getImgName());

		// Both branches are needed because a recycled row that was last may still have its divider
		// hidden.
		if (position == getCount() - 1) {
			holder.v_divider.setVisibility(View.GONE);
		} else {
			holder.v_divider.setVisibility(View.VISIBLE);
		}
		
		// A new listener is set on each bind, so a recycled row passes this row's number, not the
		// one it showed before.
		holder.iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPhoneButtonClick.onClick(phoneNum);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_logo, iv_phone;
		private TextView tv_name, tv_phone;
		private View v_divider;
	}

	/**
	 * Receives the number already parsed in getView, not the raw phone string.
	 */
	public interface OnPhoneButtonClick {
		public void onClick(String phoneNum);
	}

}
