package com.normetor.yellowpages.bean;

/**
 * One entry of a common-number list: its name, its numbers as the directory writes them and the
 * file name of its logo.
 */
public class UsefulTel {
	private String name;// 名称
	private String phoneNum;// 电话, "标签:号码","标签:号码"
	private String imgName;// 图标文件名

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

}
