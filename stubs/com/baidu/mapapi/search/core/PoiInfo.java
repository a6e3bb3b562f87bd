package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's search result entry (a search server's answer): one place
 * with the fields the app reads, filled by PoiSearch from the stand-in server's answer.
 */
public class PoiInfo {
	public String uid;
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
