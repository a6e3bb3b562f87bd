package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: plain stand-in, the description of an overlay
 * that BaiduMap.addOverlay turns into the overlay itself.
 */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
