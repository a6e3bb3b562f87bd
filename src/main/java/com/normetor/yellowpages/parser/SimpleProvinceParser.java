/*
 * Reads a reply into a list of ProvinceCode beans. The base parserError checks error_code through
 * isSuccess and returns the "result" text, which Gson reads as a JSON array. Each failure path
 * gives null instead of an exception.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetor.yellowpages.bean.ProvinceCode;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Parses ProvinceCode entries from a "result" JSON array, with the same error codes and
 * toasts as CarTypeParser.
 */
public class SimpleProvinceParser extends SimpleDataParser {

	private Context context;
	public SimpleProvinceParser(Context context){
		this.context = context;
	}
	@Override
	public ArrayList<ProvinceCode> parser(String data) {
		String result = parserError(data);
		try {
			// Null means a bad or failed reply. "" can only be a "result" whose value is empty,
			// since the base throws on a missing field.
			if(result == null||result.equals(""))
				return null;
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<ProvinceCode>>(){}.getType();
			ArrayList<ProvinceCode> list = gson.fromJson(result, listType);
			return list;
		} catch (JsonSyntaxException e) {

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
		case 203603:
			Toast.makeText(context, "网络错误请重试", Toast.LENGTH_SHORT).show();
			break;
		case 203604:
			Toast.makeText(context, "传递参数的格式不正确", Toast.LENGTH_SHORT).show();
			break;
		case 203605:
			Toast.makeText(context, "没找到此城市代码或该城市正在维护", Toast.LENGTH_SHORT).show();
			break;
		case 203606:
			Toast.makeText(context, "车辆信息错误,请确认输入的信息正确", Toast.LENGTH_SHORT).show();
			break;
		case 203607:
			Toast.makeText(context, "交管局网络原因暂时无法查询", Toast.LENGTH_SHORT).show();
			break;
		case 203608:
			Toast.makeText(context, "您好,你所查询的城市正在维护或未开通查询", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return flag;
	}

}
