package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: plain stand-in, a marker's state (position, title,
 * icon, z-index, extra info) as the screen set it; nothing is drawn.
 */
public class Marker extends Overlay {

	private final LatLng position;
	private final String title;
	private final Bundle extraInfo;
	private BitmapDescriptor icon;
	private int zIndex;

	Marker(LatLng position, BitmapDescriptor icon, String title, Bundle extraInfo) {
		this.position = position;
		this.icon = icon;
		this.title = title;
		this.extraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}
}
