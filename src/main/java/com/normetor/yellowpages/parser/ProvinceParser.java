/*
 * Decodes a list of province codes from a service response with Gson and reports service error
 * codes as toasts. parser first runs the response through the inherited parserError, then maps the
 * remaining JSON array text to ProvinceCode objects. isSuccess shows a message for codes 203603 to
 * 203608 and accepts only 0.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normetor.yellowpages.bean.ProvinceCode;

import java.util.ArrayList;

/**
 * 解析城市交通信息的数据
 */
public class ProvinceParser extends DataParser {

	/**
	 * Used only for the toasts in isSuccess.
	 */
	private Context context;

	public ProvinceParser(Context context) {
		this.context = context;
	}

	// 解析数据
	@Override
	public ArrayList<ProvinceCode> parser(String response, int resourceId) {
		String result = parserError(response);
		try {
			// A null or empty payload returns null before Gson runs. The resourceId argument is
			// not consulted.
			if (result == null || result.equals("")) {
				return null;
			} else {
				Gson gson = new Gson();
				// The anonymous TypeToken keeps the generic element type, so Gson builds
				// ProvinceCode elements. Malformed JSON is caught below and the method returns
				// null.
				ArrayList<ProvinceCode> provinces = gson
						.fromJson(result,
								new TypeToken<ArrayList<ProvinceCode>>() {
								}.getType());
				return provinces;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return null;
	}

	// 错误提示
	@Override
	public boolean isSuccess(int errorCode) {
		// Codes not listed return false without any toast.
		boolean isSuccess = false;
		switch (errorCode) {
		case 203603:
			Toast.makeText(context, "网络错误请重试", Toast.LENGTH_SHORT).show();
			break;
		case 203604:
			Toast.makeText(context, "传递参数的格式不正确", Toast.LENGTH_SHORT).show();
			break;
		case 203605:
			Toast.makeText(context, "没找到此城市代码或该城市正在维护",
					Toast.LENGTH_SHORT).show();
			break;
		case 203606:
			Toast.makeText(context, "车辆信息错误,请确认输入的信息正确",
					Toast.LENGTH_SHORT).show();
			break;
		case 203607:
			Toast.makeText(context, "交管局网络原因暂时无法查询", Toast.LENGTH_SHORT)
					.show();
			break;
		case 203608:
			Toast.makeText(context, "您好,你所查询的城市正在维护或未开通查询",
					Toast.LENGTH_SHORT).show();
			break;
		case 0:
			isSuccess = true;
			break;
		}

		return isSuccess;
	}

}
