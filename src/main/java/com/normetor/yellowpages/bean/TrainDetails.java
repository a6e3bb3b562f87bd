package com.normetor.yellowpages.bean;

import java.util.ArrayList;

/**
 * One train between the queried stations, filled by Gson from an entry of queryLeftNewDTO: its
 * number, its first and last stations, the queried departure and arrival stations with their
 * times, the run time and the seats (tdcb).
 */
public class TrainDetails {
	// 车次
	private String station_train_code;
	// 始发站
	private String start_station_name;
	// 终点站
	private String end_station_name;
	// 出发站
	private String from_station_name;
	// 到达站
	private String to_station_name;
	// 出发时间
	private String start_time;
	// 到达时间
	private String arrive_time;
	// 历时
	private String lishi;
	// 座位
	private ArrayList<TrainDetailsChildBean> tdcb;

	public String getStation_train_code() {
		return station_train_code;
	}

	public String getStart_station_name() {
		return start_station_name;
	}

	public String getEnd_station_name() {
		return end_station_name;
	}

	public String getFrom_station_name() {
		return from_station_name;
	}

	public String getTo_station_name() {
		return to_station_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getArrive_time() {
		return arrive_time;
	}

	public String getLishi() {
		return lishi;
	}

	public ArrayList<TrainDetailsChildBean> getTdcb() {
		return tdcb;
	}

}
