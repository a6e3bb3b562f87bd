/*
 * City name and code in public fields, which CityWheelAdapter and CityPickDialog read directly;
 * the setters only assign them.
 */
package com.normetor.yellowpages.bean;

/**
 * One city of the violation query's city list: its name and the code sent as the city parameter.
 */
public class CityCode {
	public String city_name;// 城市名称
	public String city_code;// 城市代码

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

}
