package com.normetor.yellowpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One restaurant of the catering list, filled by RestaurantDataParser. Parcelable, because the list
 * passes it to DelicaciesActivity as the extra "r".
 */
public class Restaurant implements Parcelable {
	private String name;// 店名
	private String address;// 地址
	private String phone;// 电话
	private String tags;// 标签
	private String avg_price;// 人均价格
	private float stars;// 星级
	private String imgUrl;// 图片地址
	private double lat;// 纬度
	private double lon;// 经度
	private String distance;// 距离, set by the list adapter

	public Restaurant() {
	}

	private Restaurant(Parcel in) {
		name = in.readString();
		address = in.readString();
		phone = in.readString();
		tags = in.readString();
		avg_price = in.readString();
		stars = in.readFloat();
		imgUrl = in.readString();
		lat = in.readDouble();
		lon = in.readDouble();
		distance = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getAvg_price() {
		return avg_price;
	}

	public void setAvg_price(String avg_price) {
		this.avg_price = avg_price;
	}

	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeString(tags);
		dest.writeString(avg_price);
		dest.writeFloat(stars);
		dest.writeString(imgUrl);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeString(distance);
	}

	public static final Parcelable.Creator<Restaurant> CREATOR = new Parcelable.Creator<Restaurant>() {

		@Override
		public Restaurant createFromParcel(Parcel source) {
			return new Restaurant(source);
		}

		@Override
		public Restaurant[] newArray(int size) {
			return new Restaurant[size];
		}
	};
}
