/*
 * Keeps an ordered list of map markers and highlights one at a time. The focused marker gets the
 * focus icon and z-index 10, and the previously focused one goes back to the normal icon at
 * z-index 1. Each icon is a snapshot of one shared TextView whose text and background are changed
 * right before BitmapDescriptorFactory.fromView. Markers must be added with addMarker before
 * either setCurMarker is called. clearMarkers empties the list and forgets the focus.
 */
package com.normetor.yellowpages.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

public class MapMarkerCurUtil {
	/**
	 * Marker now shown with the focus icon; null before the first focus and after clearMarkers.
	 */
	private Marker lastMarker;
	private ArrayList<Marker> markerList;
	TextView tv ;

	public MapMarkerCurUtil(Context context){
		
		View v = LayoutInflater.from(context).inflate(MResource.getIdByName("layout", "marker"), null);
		tv=(TextView)v.findViewById(MResource.getIdByName("id", "tv_marker"));
		markerList=new ArrayList<Marker>();
	}
	public int setCurMarker(Marker cur){
		if(lastMarker==null){
			// With no focus yet, the first listed marker is the one reset, so at least one marker
			// must have been added or get(0) throws.
			lastMarker=markerList.get(0);
		}
		if (lastMarker != null) {
			tv.setText(lastMarker.getTitle());

			tv.setBackgroundResource(MResource.getIdByName("drawable", "icon_mark"));
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv);
			lastMarker.setZIndex(1);
			lastMarker.setIcon(bitmap);

		}
		
	
		lastMarker=cur;
		String pagenum = cur.getTitle();
		tv.setText(pagenum);
		tv.setBackgroundResource(MResource.getIdByName("drawable", "icon_focus_mark"));
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv);
		cur.setIcon(bitmap);
		
		cur.setZIndex(10);
		// Returns cur's position in the list, or -1 if it was never passed to addMarker.
		return markerList.indexOf(cur);
	
	}
	public void addMarker(Marker marker){
		markerList.add(marker);
	}
	public void clearMarkers(){
		markerList.clear();
		lastMarker=null;
	}
	public void setCurMarker(int index){
		if(markerList.size()==0)
			return;
		if(lastMarker==null){
			lastMarker=markerList.get(0);
		}
		tv.setText(lastMarker.getTitle());
		tv.setBackgroundResource(MResource.getIdByName("drawable", "icon_mark"));
		BitmapDescriptor lastbitmap = BitmapDescriptorFactory.fromView(tv);
		lastMarker.setIcon(lastbitmap);
		lastMarker.setZIndex(1);
		
		// index must be within the list; the empty-list check above covers only size zero.
		Marker marker=markerList.get(index);
		lastMarker=marker;
		
		tv.setText(marker.getTitle());
		tv.setBackgroundResource(MResource.getIdByName("drawable", "icon_focus_mark"));
		BitmapDescriptor curbitmap = BitmapDescriptorFactory.fromView(tv);
		marker.setIcon(curbitmap);
		marker.setZIndex(10);
	}
	
}
