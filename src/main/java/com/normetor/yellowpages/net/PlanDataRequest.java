/*
 * Wraps three flight queries: the supported city list, one flight looked up by number and date,
 * and the flights between two places on a date. Each sends its request through executeWithAPI with
 * the same first argument 20. A successful body goes to one shared PlanDataParser, whose mode is
 * the constant CITY, FLIGHT or AIRLINE. The callbacks share one pattern: parse only on result code
 * 0, toast on 30002, toast again on a null or empty result, and always call the listener.
 */
package com.normetor.yellowpages.net;

import android.content.Context;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.bean.CityBean;
import com.normetor.yellowpages.bean.FlightBean;
import com.normetor.yellowpages.parser.DataParser;
import com.normetor.yellowpages.parser.PlanDataParser;

import java.util.ArrayList;

public class PlanDataRequest {
	private DataParser parser;
	private Context context;

	public PlanDataRequest(Context context) {
		this.parser = new PlanDataParser(context);
		this.context = context;
	}

	/**
	 * 获取开通出行计划业务的城市列表
	 * 
	 * @param listener
	 */
	public void getCityData(
			final OnParserCompleteListener<ArrayList<CityBean>> listener) {

		// The city list takes no query arguments, so null stands where the other calls pass a
		// Parameters object.
		JuheData.executeWithAPI(20, "http://apis.juhe.cn/plan/city",
				"get", null, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						ArrayList<CityBean> cityList = null;
						// Codes other than 0 and 30002 leave cityList null and show only the
						// no-result toast.
						switch (resultCode) {
						case 0:
							cityList = (ArrayList<CityBean>) parser.parser(
									result, PlanDataParser.CITY);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}

						// An empty list shows the toast but still reaches the listener as an empty
						// list, not null.
						if (cityList == null || cityList.size() == 0) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						listener.onParserComplete(cityList);
					}
				});
	}

	/**
	 * 航班号查询实时信息
	 * 
	 * @param name
	 *            航班号
	 * @param date
	 *            日期
	 * @param listener
	 */
	public void getFlightData(String name, String date,
			final OnParserCompleteListener<FlightBean> listener) {

		Parameters par = new Parameters();
		par.add("name", name);
		par.add("date", date);

		JuheData.executeWithAPI(20, "http://apis.juhe.cn/plan/s", "get",
				par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						FlightBean flightBean = null;
						switch (resultCode) {
						case 0:
							flightBean = (FlightBean) parser.parser(result, PlanDataParser.FLIGHT);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}
						// A single FlightBean has no empty case, so only null triggers the toast.
						if (flightBean == null) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}

						listener.onParserComplete(flightBean);
					}
				});
	}

	/**
	 * 航班查询根据起点和终点
	 * 
	 * @param start
	 *            起点
	 * @param end
	 *            终点
	 * @param date
	 *            日期
	 * @param listener
	 */
	public void getAirLineData(String start, String end, String date,
			final OnParserCompleteListener<ArrayList<FlightBean>> listener) {
		Parameters par = new Parameters();
		par.add("start", start);
		par.add("end", end);
		par.add("date", date);
		// Start, end and date are sent as given, with no check that they are non-empty.
		JuheData.executeWithAPI(20, "http://apis.juhe.cn/plan/s2s",
				"get", par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						ArrayList<FlightBean> flightList = null;
						switch (resultCode) {
						case 0:
							flightList = (ArrayList<FlightBean>) parser.parser(
									result, PlanDataParser.AIRLINE);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}

						// Like the city list, an empty result is toasted and then passed on
						// unchanged.
						if (flightList == null || flightList.size() == 0) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						// Reached on every path, so the listener must accept null.
						listener.onParserComplete(flightList);
					}
				});
	}

}
