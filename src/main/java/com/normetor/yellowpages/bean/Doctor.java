/*
 * Holds a doctor's identity, title, hospital, department, photo, specialty and introduction, plus
 * search paging values and a schedule list. Every field has a setter. pn and total have no getter,
 * so they can be set but not read through this class.
 */
package com.normetor.yellowpages.bean;

import java.util.ArrayList;

/**
 * 医生信息：检索列表中的一条，或详情页的完整信息（含排班）
 */
public class Doctor {
	/**
	 * 医生id
	 */
	private String id;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 职称
	 */
	private String title;
	/**
	 * 所在医院
	 */
	private String hospital;
	/**
	 * 照片地址
	 */
	private String picture;
	/**
	 * 科室
	 */
	private String department;
	/**
	 * 擅长
	 */
	private String good_at;
	/**
	 * 简介
	 */
	private String description;
	/**
	 * 检索结果的页码
	 */
	private int pn;
	/**
	 * 检索结果总数
	 */
	private String total;
	/**
	 * 排班
	 */
	private ArrayList<DoctorSchedules> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getGood_at() {
		return good_at;
	}

	public void setGood_at(String good_at) {
		this.good_at = good_at;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPn(int pn) {
		this.pn = pn;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Returns the stored list itself rather than a copy, so callers share it with this object.
	 */
	public ArrayList<DoctorSchedules> getList() {
		return list;
	}

	public void setList(ArrayList<DoctorSchedules> list) {
		this.list = list;
	}

}
