/*
 * A plain holder for one flight's details: airline, flight number, aircraft model, on-time rate,
 * duration, distance, status, meal flag, airports, planned and actual times, terminals, check-in
 * counter, airport phone numbers and boarding gate. Every value is a string except food, which is
 * a boxed Integer. The class has only getters and setters, and none of them checks or converts a
 * value.
 */
package com.normetor.yellowpages.bean;

/**
 * One flight as PlanDataParser fills it; times are kept as the parser cut them ("HH:mm").
 */
public class FlightBean {
	// 航空公司
	private String company;
	// 航班号
	private String name;
	// 机型
	private String airModel;
	// 准点率
	private String onTimeRate;
	// 飞行时间
	private String flyTime;
	// 航程
	private String airVoyage;
	// 状态
	private String status;
	// 餐食
	private Integer food;
	// 出发机场
	private String depAirport;
	// 到达机场
	private String arrAirport;
	// 计划起飞时间
	private String depTime;
	// 计划到达时间
	private String arrTime;
	// 实际起飞时间
	private String dactual;
	// 实际到达时间
	private String aactual;
	// 出发航站楼
	private String depTerminal;
	// 到达航站楼
	private String arrTerminal;
	// 值机柜台
	private String zjTable;
	// 出发机场电话
	private String depTel;
	// 到达机场电话
	private String arrTel;
	// 登机口
	private String boardingGate;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAirModel() {
		return airModel;
	}

	public void setAirModel(String airModel) {
		this.airModel = airModel;
	}

	public String getOnTimeRate() {
		return onTimeRate;
	}

	public void setOnTimeRate(String onTimeRate) {
		this.onTimeRate = onTimeRate;
	}

	public String getFlyTime() {
		return flyTime;
	}

	public void setFlyTime(String flyTime) {
		this.flyTime = flyTime;
	}

	public String getAirVoyage() {
		return airVoyage;
	}

	public void setAirVoyage(String airVoyage) {
		this.airVoyage = airVoyage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns null until setFood has been called, because the field is a boxed Integer; unboxing
	 * that null into an int throws NullPointerException.
	 */
	public Integer getFood() {
		return food;
	}

	/**
	 * Takes a primitive int, which is autoboxed into the field, so this setter can never store
	 * null.
	 */
	public void setFood(int food) {
		this.food = food;
	}

	public String getDepAirport() {
		return depAirport;
	}

	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}

	public String getArrAirport() {
		return arrAirport;
	}

	public void setArrAirport(String arrAirport) {
		this.arrAirport = arrAirport;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getArrTime() {
		return arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	public String getDactual() {
		return dactual;
	}

	/**
	 * The actual departure time is kept apart from the planned depTime; both are stored exactly as
	 * given.
	 */
	public void setDactual(String dactual) {
		this.dactual = dactual;
	}

	public String getAactual() {
		return aactual;
	}

	public void setAactual(String aactual) {
		this.aactual = aactual;
	}

	public String getDepTerminal() {
		return depTerminal;
	}

	public void setDepTerminal(String depTerminal) {
		this.depTerminal = depTerminal;
	}

	public String getArrTerminal() {
		return arrTerminal;
	}

	public void setArrTerminal(String arrTerminal) {
		this.arrTerminal = arrTerminal;
	}

	public String getZjTable() {
		return zjTable;
	}

	public void setZjTable(String zjTable) {
		this.zjTable = zjTable;
	}

	public String getDepTel() {
		return depTel;
	}

	public void setDepTel(String depTel) {
		this.depTel = depTel;
	}

	public String getArrTel() {
		return arrTel;
	}

	public void setArrTel(String arrTel) {
		this.arrTel = arrTel;
	}

	public String getBoardingGate() {
		return boardingGate;
	}

	public void setBoardingGate(String boardingGate) {
		this.boardingGate = boardingGate;
	}

}
