package com.normetor.yellowpages.view;

/**
 * Receives the chosen area text, city name and city code.
 */
public interface AreaListener {
	public void refreshArea(String area, String cityName, String cityCode);
}
