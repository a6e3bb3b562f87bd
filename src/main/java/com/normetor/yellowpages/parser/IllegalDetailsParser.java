/*
 * Builds a list of IllegalDetailsBean from a reply whose "result" is an object holding a "lists"
 * array, after parserError has checked error_code through isSuccess. Gson reads the array text,
 * and any failure gives null.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normetor.yellowpages.bean.IllegalDetailsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IllegalDetailsParser extends DataParser {

	private Context context;
	
	public IllegalDetailsParser(Context context){
		this.context = context;
	}
	
	@Override
	public ArrayList<IllegalDetailsBean> parser(String data, int apiType) {
		String result = parserError(data);
		if(result == null)
			return null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The key is "lists". optString gives the array's JSON text, or "" when it is absent,
			// which then returns null.
			String jsons = jsonObject.optString("lists");
			if(jsons == null||jsons.equals(""))
				return null;
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<IllegalDetailsBean>>(){}.getType();
			ArrayList<IllegalDetailsBean> list = gson.fromJson(jsons, listType);
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public boolean isSuccess(int errorCode) {
		boolean flag = false;		
		switch (errorCode) {
		case 0:
			flag = true;
			break;
		case 204301:
			Toast.makeText(context, "未被识别的快递公司", Toast.LENGTH_SHORT).show();
			break;
		case 204302:
			Toast.makeText(context, "请填写正确的运单号", Toast.LENGTH_SHORT).show();
			break;
		case 204303:
			Toast.makeText(context, "加载类库失败", Toast.LENGTH_SHORT).show();
			break;
		case 204304:
			Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return flag;
	}

}
