package com.normetor.yellowpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A petrol station with its two price lists: priceList (the reference prices) and
 * gastPriceList (the station's own prices, optional).
 */
public class Station implements Parcelable {
	private String name;// 名称
	private String addr;// 地址
	private String area;// 区域
	private String brand;// 品牌
	private String type;// 类型
	private boolean discount;// 是否打折
	private double lat;
	private double lon;
	private String distance;// 距离
	private ArrayList<Petrol> priceList;
	private ArrayList<Petrol> gastPriceList;

	public Station() {
	}

	protected Station(Parcel in) {
		name = in.readString();
		addr = in.readString();
		area = in.readString();
		brand = in.readString();
		type = in.readString();
		discount = in.readByte() != 0;
		lat = in.readDouble();
		lon = in.readDouble();
		distance = in.readString();
		priceList = in.createTypedArrayList(Petrol.CREATOR);
		gastPriceList = in.createTypedArrayList(Petrol.CREATOR);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getType() {
		return type;
	}

	public boolean isDiscount() {
		return discount;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<Petrol> getPriceList() {
		return priceList;
	}

	public void setPriceList(ArrayList<Petrol> priceList) {
		this.priceList = priceList;
	}

	public ArrayList<Petrol> getGastPriceList() {
		return gastPriceList;
	}

	public void setGastPriceList(ArrayList<Petrol> gastPriceList) {
		this.gastPriceList = gastPriceList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(addr);
		dest.writeString(area);
		dest.writeString(brand);
		dest.writeString(type);
		dest.writeByte((byte) (discount ? 1 : 0));
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeString(distance);
		dest.writeTypedList(priceList);
		dest.writeTypedList(gastPriceList);
	}

	public static final Creator<Station> CREATOR = new Creator<Station>() {

		@Override
		public Station createFromParcel(Parcel in) {
			return new Station(in);
		}

		@Override
		public Station[] newArray(int size) {
			return new Station[size];
		}
	};
}
