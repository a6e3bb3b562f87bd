package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's nearby search options (a search server's request): keyword,
 * centre, radius in metres and page, which PoiSearch sends to the stand-in server.
 */
public class PoiNearbySearchOption {
	String mKeyword;
	LatLng mLocation;
	int mRadius = -1;
	/**
	 * Always 0 here: there is no pageNum setter, which the SDK has.
	 */
	int mPageNum = 0;
	int mPageCapacity = 10;

	public PoiNearbySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		mLocation = location;
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		mRadius = radius;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int pageCapacity) {
		mPageCapacity = pageCapacity;
		return this;
	}
}
