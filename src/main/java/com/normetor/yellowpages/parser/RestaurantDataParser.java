/*
 * Builds Restaurant objects from a JSON array in a service response and turns its error code into
 * a toast. parser runs the inherited parserError first, then reads each element's name, address,
 * phone, tags, price, stars, photo and coordinates. isSuccess accepts code 0 and shows a message
 * for 204501.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.normetor.yellowpages.bean.Restaurant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析提取餐馆的资料类
 */
public class RestaurantDataParser extends DataParser {

	private Context context;

	public RestaurantDataParser(Context context) {
		this.context = context;
	}

	/**
	 * 解析餐馆列表
	 */
	@Override
	public ArrayList<Restaurant> parser(String response, int resourceId) {
		String result = parserError(response);
		// The list is created before the JSON is parsed. Malformed text therefore yields an empty
		// list, and a missing key mid-array yields the restaurants read so far. Only a null
		// payload yields null.
		ArrayList<Restaurant> items = null;

		if (result != null) {
			try {
				items = new ArrayList<Restaurant>();
				JSONArray itemsArr = new JSONArray(result);

				for (int i = 0; i < itemsArr.length(); i++) {
					JSONObject itemsObj = itemsArr.getJSONObject(i);
					Restaurant item = new Restaurant();

					item.setName(itemsObj.getString("name"));
					item.setAddress(itemsObj.getString("address"));
					item.setPhone(itemsObj.getString("phone"));
					item.setTags(itemsObj.getString("tags"));
					item.setAvg_price(itemsObj.getString("avg_price"));
					// getDouble accepts either a JSON number or a numeric string; anything else
					// throws a JSONException.
					item.setStars((float) itemsObj.getDouble("stars"));
					item.setImgUrl(itemsObj.getString("photos"));
					item.setLat(itemsObj.getDouble("latitude"));
					item.setLon(itemsObj.getDouble("longitude"));
					items.add(item);
				}
				return items;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return items;
	}

	@Override
	public boolean isSuccess(int errorCode) {
		// Any other nonzero code returns false silently.
		boolean isSuccess = false;
		switch (errorCode) {
		case 204501:
			Toast.makeText(context, "错误的经纬度", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			isSuccess = true;
			break;
		}
		return isSuccess;
	}

}
