/*
 * Turns flight-service responses into beans and reports service error codes. parser sends the raw
 * response through the inherited parserError, then picks a parser by apiId: a CityBean list, a
 * single FlightBean, or a FlightBean list. Each private parser catches JSONException and returns
 * whatever it built before the failure. isSuccess shows a toast, using the context given to the
 * constructor, for known codes and accepts only 0.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.normetor.yellowpages.bean.CityBean;
import com.normetor.yellowpages.bean.FlightBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集整理航班出行信息数据,并解析数据
 */
public class PlanDataParser extends DataParser {

	/**
	 * These three constants are the apiId values parser accepts. CITY yields a CityBean list,
	 * FLIGHT a single FlightBean, and AIRLINE a FlightBean list.
	 */
	public static final int CITY = 0x01;

	public static final int FLIGHT = 0x02;

	public static final int AIRLINE = 0x03;

	/**
	 * Kept only for the toasts raised in isSuccess.
	 */
	private Context context;

	public PlanDataParser(Context context) {
		this.context = context;
	}

	@Override
	public Object parser(String response, int apiId) {
		// A null or empty string from parserError means there is no payload, so no parser runs and
		// the caller gets null.
		String result = parserError(response);
		if (result == null || result.equals("")) {
			return null;
		}
		switch (apiId) {
		case CITY:
			return parserCity(result);
		case FLIGHT:
			return parserFlight(result);
		case AIRLINE:
			return parserAirLineSearch(result);
		// Any other apiId also yields null, so the return value does not tell an unknown id apart
		// from a failed response.
		default:
			return null;
		}
	}

	/**
	 * 解析城市
	 */
	private ArrayList<CityBean> parserCity(String json) {

		ArrayList<CityBean> cites = null;

		// cites stays null if the text is not a JSON array. Once the array parses, an element
		// missing city or spell ends the loop, and the cities read so far are returned.
		try {
			JSONArray jsArray = new JSONArray(json);
			cites = new ArrayList<CityBean>();
			for (int i = 0; i < jsArray.length(); i++) {
				CityBean sta = new CityBean();
				JSONObject jsObj = jsArray.getJSONObject(i);
				// city becomes the name and spell becomes the code.
				sta.setSta_name(jsObj.getString("city"));
				sta.setSta_code(jsObj.getString("spell"));
				cites.add(sta);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cites;
	}

	/**
	 * 解析航班查询结果
	 */
	private ArrayList<FlightBean> parserAirLineSearch(String json) {

		ArrayList<FlightBean> flights = null;

		// As in parserCity, a non-array text returns null, and a missing required key mid-array
		// returns the flights already added.
		try {
			JSONArray jsArray = new JSONArray(json);
			flights = new ArrayList<FlightBean>();

			for (int i = 0; i < jsArray.length(); i++) {
				JSONObject jsObj = jsArray.getJSONObject(i);
				FlightBean fb = new FlightBean();
				fb.setCompany(jsObj.getString("complany"));
				fb.setName(jsObj.getString("name"));
				fb.setAirModel(jsObj.getString("AirModel"));
				fb.setOnTimeRate(jsObj.getString("OnTimeRate"));
				fb.setFlyTime(jsObj.getString("FlyTime"));
				// AirVoyage, ZJTable and BoardingGate are optional and default to empty or "--".
				// Every other key read with getString or getInt is required, and food must be
				// numeric.
				fb.setAirVoyage(jsObj.optString("AirVoyage", ""));
				fb.setStatus(jsObj.getString("status"));
				fb.setFood(jsObj.getInt("food"));
				fb.setDepAirport(jsObj.getString("DepAirport"));
				fb.setArrAirport(jsObj.getString("ArrAirport"));
				// Only the second space-separated token is kept, so a value "X Y" stores "Y".
				fb.setDepTime(jsObj.getString("DepTime").split(" ")[1]);
				fb.setArrTime(jsObj.getString("ArrTime").split(" ")[1]);
				// An empty actual departure time is shown as 无. Otherwise its second token is
				// kept, as for DepTime.
				if (jsObj.getString("Dactual").equals(null)
						|| jsObj.getString("Dactual").equals("")) {
					fb.setDactual("无");
				} else {
					fb.setDactual(jsObj.getString("Dactual").split(" ")[1]);
				}

				if (jsObj.getString("Aactual").equals(null)
						|| jsObj.getString("Aactual").equals("")) {
					fb.setAactual("无");
				} else {
					fb.setAactual(jsObj.getString("Aactual").split(" ")[1]);
				}
				fb.setDepTerminal(jsObj.getString("DepTerminal"));
				fb.setArrTerminal(jsObj.getString("ArrTerminal"));
				fb.setZjTable(jsObj.optString("ZJTable", "--"));
				fb.setDepTel(jsObj.getString("DepTel"));
				fb.setArrTel(jsObj.getString("ArrTel"));
				fb.setBoardingGate(jsObj.optString("BoardingGate", "--"));
				flights.add(fb);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flights;
	}

	/**
	 * 解析单个航班信息
	 */
	private FlightBean parserFlight(String json) {
		FlightBean fb=null;
		try {
			// Only the first array element is read. fb stays null when the text is not an array or
			// the array is empty, while a failure on a later field returns the partly filled bean.
			JSONArray jsArray = new JSONArray(json);
			JSONObject jsObj = jsArray.getJSONObject(0);
			fb = new FlightBean();
			fb.setCompany(jsObj.getString("complany"));
			fb.setName(jsObj.getString("name"));
			fb.setAirModel(jsObj.getString("AirModel"));
			fb.setOnTimeRate(jsObj.getString("OnTimeRate"));
			fb.setFlyTime(jsObj.getString("FlyTime"));
			fb.setAirVoyage(jsObj.optString("AirVoyage", ""));
			fb.setStatus(jsObj.getString("status"));
			fb.setFood(jsObj.getInt("food"));
			fb.setDepAirport(jsObj.getString("DepAirport"));
			fb.setArrAirport(jsObj.getString("ArrAirport"));
			fb.setDepTime(jsObj.getString("DepTime").split(" ")[1]);
			fb.setArrTime(jsObj.getString("ArrTime").split(" ")[1]);
			// An empty string maps to 无, as in parserAirLineSearch.
			if (jsObj.getString("Dactual").equals("")) {
				fb.setDactual("无");
			} else {
				fb.setDactual(jsObj.getString("Dactual").split(" ")[1]);
			}
			if (jsObj.getString("Aactual").equals("")) {
				fb.setAactual("无");
			} else {
				fb.setAactual(jsObj.getString("Aactual").split(" ")[1]);
			}
			fb.setDepTerminal(jsObj.getString("DepTerminal"));
			fb.setArrTerminal(jsObj.getString("ArrTerminal"));
			fb.setZjTable(jsObj.optString("ZJTable", "--"));
			fb.setDepTel(jsObj.getString("DepTel"));
			fb.setArrTel(jsObj.getString("ArrTel"));
			fb.setBoardingGate(jsObj.optString("BoardingGate", "--"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fb;
	}

	@Override
	public boolean isSuccess(int errorCode) {
		// Starts false, so any code not listed returns false with no toast.
		boolean isSuccess = false;
		switch (errorCode) {
		// Codes 202001 to 202004 each show a short toast before returning false.
		case 202001:
			Toast.makeText(context, "航班号不能为空", Toast.LENGTH_SHORT).show();
			break;
		case 202002:
			Toast.makeText(context, "查询不到结果", Toast.LENGTH_SHORT).show();
			break;
		case 202003:
			Toast.makeText(context, "出发城市和到达城市不能为空",
					Toast.LENGTH_SHORT).show();
			break;
		case 202004:
			Toast.makeText(context, "错误的出发城市或到达城市", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			isSuccess = true;
			break;
		}
		return isSuccess;
	}

}
