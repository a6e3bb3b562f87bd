/*
 * Holds one doctor's schedule entry as plain fields: a doctor id, the week, date and time strings,
 * and four booleans. One boolean says whether the entry has any schedule, and three say whether
 * the morning, afternoon or evening slot is scheduled. Nothing in the class ties these values
 * together, so setting one flag never changes another.
 */
package com.normetor.yellowpages.bean;

/**
 * 医生的一周排班
 */
public class DoctorSchedules {
	/**
	 * 医生id
	 */
	private String doc_id;
	/**
	 * 星期
	 */
	private String week;
	/**
	 * 具体日期
	 */
	private String data;
	/**
	 * 时间段：上午，下午，晚上
	 */
	private String time;
	/**
	 * 是否有排班
	 */
	private boolean has;

	/**
	 * 上午是否有排班
	 */
	private boolean hasMorning;
	/**
	 * 下午是否有排班
	 */
	private boolean hasAfternoon;
	/**
	 * 晚上是否有排班
	 */
	private boolean hasEvening;

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Reports only the overall flag; it is stored separately and is not computed from hasMorning,
	 * hasAfternoon or hasEvening.
	 */
	public boolean isHas() {
		return has;
	}

	public void setHas(boolean has) {
		this.has = has;
	}

	public boolean isHasMorning() {
		return hasMorning;
	}

	public void setHasMorning(boolean hasMorning) {
		this.hasMorning = hasMorning;
	}

	public boolean isHasAfternoon() {
		return hasAfternoon;
	}

	public void setHasAfternoon(boolean hasAfternoon) {
		this.hasAfternoon = hasAfternoon;
	}

	public boolean isHasEvening() {
		return hasEvening;
	}

	public void setHasEvening(boolean hasEvening) {
		this.hasEvening = hasEvening;
	}

}
