/*
 * One tracking record (time, status, place) that can be written to and read from a Parcel.
 * writeToParcel writes datetime, remark and zone in that order, and the Parcel constructor reads
 * them back in the same order. Changing one order without the other mixes up the fields.
 */
package com.normetor.yellowpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of a parcel's track, filled by Gson from the "list" of the express reply; it travels
 * to the timeline screen in a parcelable list.
 */
public class Express implements Parcelable {
	// 时间
	private String datetime;
	// 状态
	private String remark;
	// 地点
	private String zone;

	/**
	 * The no-argument constructor lets an empty record be created and then filled by its setters.
	 */
	public Express() {
	}

	protected Express(Parcel in) {
		datetime = in.readString();
		remark = in.readString();
		zone = in.readString();
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(datetime);
		dest.writeString(remark);
		dest.writeString(zone);
	}

	/**
	 * Android uses CREATOR to rebuild records through the Parcel constructor, and to allocate
	 * arrays of them.
	 */
	public static final Parcelable.Creator<Express> CREATOR = new Parcelable.Creator<Express>() {
		@Override
		public Express createFromParcel(Parcel in) {
			return new Express(in);
		}

		@Override
		public Express[] newArray(int size) {
			return new Express[size];
		}
	};

}
