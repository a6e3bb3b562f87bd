package com.normetor.yellowpages.bean;

/**
 * One stop of a train: the station, its arrival and departure times and the stay there.
 */
public class TrainInfo {
	// 站名
	private String station_name;
	// 到站时间
	private String arrived_time;
	// 发车时间
	private String start_time;
	// 停留时间
	private String stay_time;

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getArrived_time() {
		return arrived_time;
	}

	public void setArrived_time(String arrived_time) {
		this.arrived_time = arrived_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getStay_time() {
		return stay_time;
	}

	public void setStay_time(String stay_time) {
		this.stay_time = stay_time;
	}

}
