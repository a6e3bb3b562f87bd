package com.normetor.yellowpages.view;

/**
 * Receives the chosen city, distrit and category strings.
 */
public abstract interface View_c_AreaListener {
	public abstract void refreshArea(String city, String distrit,String category);
}
