/*
 * Parcelable pair of a fuel type and its price text. The Parcel constructor reads type and then
 * price, the same order in which writeToParcel writes them.
 */
package com.normetor.yellowpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fuel price of a station: the fuel type (e.g. "92#") and its price text.
 */
public class Petrol implements Parcelable {
	private String type;// 油品
	private String price;// 价格

	/**
	 * The empty constructor lets a Petrol be created and then filled through its setters.
	 */
	public Petrol() {
	}

	protected Petrol(Parcel in) {
		type = in.readString();
		price = in.readString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(price);
	}

	/**
	 * CREATOR rebuilds each Petrol through the protected Parcel constructor.
	 */
	public static final Creator<Petrol> CREATOR = new Creator<Petrol>() {

		@Override
		public Petrol createFromParcel(Parcel in) {
			return new Petrol(in);
		}

		@Override
		public Petrol[] newArray(int size) {
			return new Petrol[size];
		}
	};
}
