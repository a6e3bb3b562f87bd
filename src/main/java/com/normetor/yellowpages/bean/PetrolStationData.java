package com.normetor.yellowpages.bean;

import java.util.ArrayList;

/**
 * One page of nearby stations with its page numbers.
 */
public class PetrolStationData {
	private int pnums;// 每页条数
	private int current;// 当前页
	private int allPage;// 总页数
	private ArrayList<Station> list;

	public void setPnums(int pnums) {
		this.pnums = pnums;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public ArrayList<Station> getList() {
		return list;
	}

	public void setList(ArrayList<Station> list) {
		this.list = list;
	}
}
