/*
 * Base for the reply parsers. Subclasses supply isSuccess to judge error_code and parser to read
 * the payload, and parserError links the two.
 */
package com.normetor.yellowpages.parser;

import org.json.JSONException;
import org.json.JSONObject;

//Abstrat type for parse data
public abstract class DataParser {
	public abstract Object parser(String data,int apiType);
	public abstract boolean isSuccess(int errorCode);
	
	//The function for parse error
	protected String parserError(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			int errorCode = jsonObject.getInt("error_code");
			if(!isSuccess(errorCode))
				return null;
			String result = jsonObject.optString("result");
			if(result == null){
				result = "{\"code\":0}";
			}
			return result;
		} catch (JSONException e) {		
			e.printStackTrace();
		}
		return null;
	}
}
