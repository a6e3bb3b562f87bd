/*
 * Builds a list of Express beans from a reply whose "result" is an object holding a "list" array.
 * The error_code check and its toasts come from parserError and isSuccess, and Gson then reads the
 * array.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normetor.yellowpages.bean.Express;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDataParser extends DataParser {

	private Context context;
	public ExpressDataParser(Context context){
		this.context = context;
	}
	@Override
	public ArrayList<Express> parser(String data,int apiType) {
		String result = parserError(data);
		// An empty result passes this check, but new JSONObject("") throws JSONException, which
		// also ends in null.
		if(result == null)
			return null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// optString gives the array's JSON text, or "" when "list" is absent, which the next
			// check turns into null.
			String jsons = jsonObject.optString("list");
			if(jsons == null||jsons.equals(""))
				return null;
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<Express>>(){}.getType();
			// Gson errors are not caught here and reach the caller.
			ArrayList<Express> list = gson.fromJson(jsons, listType);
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
