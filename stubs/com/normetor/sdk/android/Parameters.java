/*
 * Number values are stored as their String.valueOf text.
 */
package com.normetor.sdk.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data API SDK's Parameters: replacement. The request parameters, kept in the
 * order they are added; JuheData URL-encodes them.
 */
public class Parameters {

	final List<String[]> entries = new ArrayList<String[]>();

	public void add(String key, String value) {
		entries.add(new String[] { key, value == null ? "" : value });
	}

	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, double value) {
		add(key, String.valueOf(value));
	}
}
