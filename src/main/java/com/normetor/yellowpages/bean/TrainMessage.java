/*
 * Wraps a list of TrainDetails under queryLeftNewDTO; the getter returns null until the setter has
 * been called.
 */
package com.normetor.yellowpages.bean;

import java.util.ArrayList;

public class TrainMessage {
	private ArrayList<TrainDetails> queryLeftNewDTO;

	public ArrayList<TrainDetails> getQueryLeftNewDTO() {
		return queryLeftNewDTO;
	}

	public void setQueryLeftNewDTO(ArrayList<TrainDetails> queryLeftNewDTO) {
		this.queryLeftNewDTO = queryLeftNewDTO;
	}

}
