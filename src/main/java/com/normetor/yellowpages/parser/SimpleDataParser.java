/*
 * Base like DataParser but with a one-argument parser. parserError returns "result" only when
 * isSuccess accepts error_code, and a missing "result" makes getString throw, giving null.
 */
package com.normetor.yellowpages.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimpleDataParser {
	public abstract Object parser(String data);
	public abstract boolean isSuccess(int errorCode);

	protected String parserError(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			int errorCode = jsonObject.getInt("error_code");
			if(!isSuccess(errorCode))
				return null;
			return jsonObject.getString("result");
		} catch (JSONException e) {		
			e.printStackTrace();
		}
		return null;
	}
}
