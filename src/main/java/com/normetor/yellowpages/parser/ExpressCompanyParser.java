/*
 * Reads a reply into a list of Company beans. parserError checks error_code through isSuccess,
 * then Gson reads the "result" text as a JSON array. Failed codes, empty results and malformed
 * JSON all give null.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetor.yellowpages.bean.Company;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExpressCompanyParser extends DataParser {

	private Context context;
	public ExpressCompanyParser(Context context){
		this.context = context;
	}
	
	@Override
	public ArrayList<Company> parser(String data,int apiType) {
		String result = parserError(data);
		try {
			// Null comes from a failed or absent error_code; "" means the reply had no "result"
			// field.
			if(result == null||result.equals(""))
				return null;
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<Company>>(){}.getType();
			ArrayList<Company> list = gson.fromJson(result, listType);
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
