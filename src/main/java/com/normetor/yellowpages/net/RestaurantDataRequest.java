/*
 * Fetches restaurants around a coordinate through executeWithAPI and uses RestaurantDataParser to
 * turn a successful body into a list of Restaurant. Like the other request classes, it parses only
 * on result code 0 and toasts on code 30002 and on a null or empty list. It then always passes the
 * list, or null, to the listener.
 */
package com.normetor.yellowpages.net;

import android.content.Context;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.bean.Restaurant;
import com.normetor.yellowpages.parser.DataParser;
import com.normetor.yellowpages.parser.RestaurantDataParser;

import java.util.ArrayList;

public class RestaurantDataRequest {
	private DataParser parser;
	private Context context;

	public RestaurantDataRequest(Context context) {
		this.parser = new RestaurantDataParser(context);
		this.context = context;
	}

	/**
	 * 餐馆的数据
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param pageNum
	 *            页数
	 * @param distance
	 *            范围
	 * @param listener
	 */
	public void getRestaurantData(double lat, double lon, int pageNum,
			int distance,
			final OnParserCompleteListener<ArrayList<Restaurant>> listener) {
		Parameters par = new Parameters();
		par.add("lat", lat);
		// Longitude is sent under lng here, while the petrol-station request uses lon.
		par.add("lng", lon);
		par.add("page", pageNum);
		// pageNum goes out as page and distance as radius.
		par.add("radius", distance);
		JuheData.executeWithAPI(45, "http://apis.juhe.cn/catering/query",
				"get", par, new DataCallBack() {
					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						ArrayList<Restaurant> restrantList = null;
						switch (resultCode) {
						case 0:
							restrantList = (ArrayList<Restaurant>) parser
									.parser(result, 0);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}
						// An empty list shows the toast but still reaches the listener unchanged.
						if (restrantList == null || restrantList.size() == 0) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						// Reached on every path, so the listener must accept null.
						listener.onParserComplete(restrantList);
					}

				});
	}

}
