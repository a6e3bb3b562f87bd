package com.normetor.yellowpages.bean;

import java.util.ArrayList;

/**
 * One province of the violation query's city list, with its cities. Filled field by field by
 * IllegalActivity, or by Gson from the keys province, province_code and citys.
 */
public class ProvinceCode {
	public String province;// 省份名称
	public String province_code;// 省份代码
	public ArrayList<CityCode> citys;// 省内城市

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public void setCitys(ArrayList<CityCode> citys) {
		this.citys = citys;
	}

}
