/*
 * Requests nearby petrol stations for a coordinate, page and radius through executeWithAPI and
 * turns the response into one PetrolStationData with PetrolStationDataParser. As in the other
 * request classes, it parses only for result code 0 and shows a network toast for code 30002. A
 * null result gets a no-result toast, and the listener is then called with the result or null.
 */
package com.normetor.yellowpages.net;

import android.content.Context;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.bean.PetrolStationData;
import com.normetor.yellowpages.parser.DataParser;
import com.normetor.yellowpages.parser.PetrolStationDataParser;

public class PetrolStationDataRequest {
	private DataParser parser;
	private Context context;

	public PetrolStationDataRequest(Context context) {
		this.parser = new PetrolStationDataParser(context);
		this.context = context;
	}

	/**
	 * 获取附近的加油站的数据
	 * 
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param page
	 *            页数
	 * @param distance
	 *            范围
	 * @param listener
	 */
	public void getStationData(double lat, double lon, int page, int distance,
			final OnParserCompleteListener<PetrolStationData> listener) {
		Parameters par = new Parameters();
		par.add("lat", lat);
		par.add("lon", lon);
		// The distance argument goes out under the key r.
		par.add("r", distance);
		par.add("page", page);
		JuheData.executeWithAPI(7, "http://apis.juhe.cn/oil/localDis",
				"get", par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						PetrolStationData stationData = null;
						switch (resultCode) {
						case 0:
							// The mode argument 0 is passed as a bare literal, not a parser
							// constant.
							stationData = (PetrolStationData) parser.parser(
									result, 0);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}

						// Any code other than 0 leaves stationData null, so every failure ends in
						// this toast.
						if (stationData == null) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						// Reached on every path, so the listener must accept null.
						listener.onParserComplete(stationData);
					}
				});
	}

}
