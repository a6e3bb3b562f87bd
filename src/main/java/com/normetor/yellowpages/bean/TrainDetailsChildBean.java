/*
 * Holds one seat class of a train as three strings: the seat kind, the remaining ticket count and
 * the price, stored as given with no parsing.
 */
package com.normetor.yellowpages.bean;

public class TrainDetailsChildBean {
	// 座位种类
	private String seat_kind;
	// 余票数量
	private String seat_had;
	// 座位价格
	private String seat_price;

	public String getSeat_kind() {
		return seat_kind;
	}

	public void setSeat_kind(String seat_kind) {
		this.seat_kind = seat_kind;
	}

	public String getSeat_had() {
		return seat_had;
	}

	public void setSeat_had(String seat_had) {
		this.seat_had = seat_had;
	}

	public String getSeat_price() {
		return seat_price;
	}

	public void setSeat_price(String seat_price) {
		this.seat_price = seat_price;
	}

}
