package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: plain stand-in, the base of what BaiduMap.addOverlay
 * returns.
 */
public abstract class Overlay {
}
