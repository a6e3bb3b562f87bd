package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's search result base (a search server's answer): the result's
 * error code, which the app switches on.
 */
public class SearchResult {

	/**
	 * The SDK defines more codes.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
