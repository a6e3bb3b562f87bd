package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's place detail result (a search server's answer): the app only
 * names it in its listener, and PoiSearch never delivers one.
 */
public class PoiDetailResult extends SearchResult {
}
