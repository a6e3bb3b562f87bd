/*
 * A plain holder for a name, an English name and a code, with a getter and a setter for each.
 */
package com.normetor.yellowpages.bean;

/**
 * A station or airport city of the pickers: its name, its English name and its code. toString
 * gives the name, which is what the autocomplete shows and the pickers return.
 */
public class CityBean {
	// 名称
	private String sta_name;
	// 英文名称
	private String sta_ename;
	// 代码
	private String sta_code;

	public String getSta_name() {
		return sta_name;
	}

	public void setSta_name(String sta_name) {
		this.sta_name = sta_name;
	}

	public String getSta_ename() {
		return sta_ename;
	}

	public void setSta_ename(String sta_ename) {
		this.sta_ename = sta_ename;
	}

	public String getSta_code() {
		return sta_code;
	}

	public void setSta_code(String sta_code) {
		this.sta_code = sta_code;
	}

	/**
	 * Returns only sta_name, so any list that calls toString shows the name; a null name gives
	 * null.
	 */
	@Override
	public String toString() {
		return sta_name;
	}

}
