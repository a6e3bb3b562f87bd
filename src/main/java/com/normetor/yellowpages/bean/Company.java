/*
 * Holds two strings, a company code and a courier tracking number, with plain getters and setters.
 */
package com.normetor.yellowpages.bean;

public class Company {
	private String com;// 公司编号
	private String no;// 快递单号

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

}
