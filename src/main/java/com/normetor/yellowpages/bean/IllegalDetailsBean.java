/*
 * One traffic violation (time, place, act, points, fine), with getters only. It is parcelable so
 * that a list of violations can be passed between activities. CREATOR rebuilds an instance by
 * reading the strings back in the order writeToParcel wrote them.
 */
package com.normetor.yellowpages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One traffic violation, filled by Gson from the query's lists and passed to
 * IllegalDetailsActivity in a parcelable list.
 */
public class IllegalDetailsBean implements Parcelable {
	private String date;// 违章时间
	private String area;// 违章地点
	private String act;// 违章行为
	private String fen;// 扣分
	private String money;// 罚款

	public String getDate() {
		return date;
	}

	public String getArea() {
		return area;
	}

	public String getAct() {
		return act;
	}

	public String getFen() {
		return fen;
	}

	public String getMoney() {
		return money;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (date, area, act, fen, money) must match the read order in
		// createFromParcel.
		dest.writeString(date);
		dest.writeString(area);
		dest.writeString(act);
		dest.writeString(fen);
		dest.writeString(money);
	}

	public static final Parcelable.Creator<IllegalDetailsBean> CREATOR = new Parcelable.Creator<IllegalDetailsBean>() {

		@Override
		public IllegalDetailsBean createFromParcel(Parcel source) {
			// The nested creator can assign the private fields directly, because it is declared
			// inside this class.
			IllegalDetailsBean bean = new IllegalDetailsBean();
			bean.date = source.readString();
			bean.area = source.readString();
			bean.act = source.readString();
			bean.fen = source.readString();
			bean.money = source.readString();
			return bean;
		}

		@Override
		public IllegalDetailsBean[] newArray(int size) {
			return new IllegalDetailsBean[size];
		}
	};

}
