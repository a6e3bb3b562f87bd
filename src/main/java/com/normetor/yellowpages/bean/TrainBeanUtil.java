/*
 * Keeps keys and values in two parallel lists, where index i of mKeys pairs with index i of
 * mValues. Every method that changes the lists changes both together to keep that pairing. Lookups
 * by key are linear scans, and entries keep their first-insertion order.
 */
package com.normetor.yellowpages.bean;

import java.util.ArrayList;

/**
 * 按插入顺序保存的键值对列表
 */
public class TrainBeanUtil<K, V> {
	private ArrayList<K> mKeys = new ArrayList<>();
	private ArrayList<V> mValues = new ArrayList<>();

	public void add(K key, V value) {
		if (key == null) {
			return;
		}
		// A repeated key keeps its original slot and only its value is swapped, e.g. add(a,1),
		// add(b,2), add(a,3) leaves keys [a,b] and values [3,2].
		if (mKeys.contains(key)) {
			int position = getLocation(key);
			mValues.remove(position);
			mValues.add(position, value);
			return;
		}
		mKeys.add(key);
		mValues.add(value);
	}

	public void remove(K key) {
		int firstIndex = mKeys.indexOf(key);
		if (firstIndex >= 0) {
			mKeys.remove(firstIndex);
			mValues.remove(firstIndex);
		}
	}

	private int getLocation(K key) {
		if (mKeys.contains(key)) {
			return mKeys.indexOf(key);
		}
		return -1;
	}

	public V getValue(K key) {
		int index = getLocation(key);
		if (index < 0 || index >= mKeys.size()) {
			return null;
		}
		return mValues.get(index);
	}

	public V getValue(int position) {
		if (position < 0 || position >= mKeys.size()) {
			return null;
		}
		return mValues.get(position);
	}

	public K getKey(int position) {
		if (position < 0 || position >= mKeys.size()) {
			return null;
		}

		return mKeys.get(position);
	}

	public int size() {
		return mKeys.size();
	}

	public void addAll(TrainBeanUtil<K, V> tbu) {
		// Goes through add, so keys already present keep their position and take the incoming
		// value.
		for(int i = 0; i < tbu.size(); i++) {
			add(tbu.getKey(i), tbu.getValue(i));
		}
	}

	public void clear() {
		mKeys.clear();
		mValues.clear();
	}
}
