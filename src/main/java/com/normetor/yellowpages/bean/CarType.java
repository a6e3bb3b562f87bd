/*
 * Has getters only, so the fields can be set only by reflection such as Gson: id holds the type
 * code and car the display name.
 */
package com.normetor.yellowpages.bean;

/**
 * A car type of the violation query, filled by Gson: id is sent as hpzl, car is the name shown.
 */
public class CarType {
	private String id;// 车辆类型编号
	private String car;// 车辆类型名称

	public String getId() {
		return id;
	}

	public String getCar() {
		return car;
	}

}
