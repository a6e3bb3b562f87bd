/*
 * Parses replies for several doctor-related requests, with apiType choosing which shape to read
 * from the "result" text once parserError has checked error_code through isSuccess. Retrieval
 * gives a list of Doctor beans, a detail request one Doctor with its DoctorSchedules, a
 * reservation an id string and a submission an int code. The sub-parsers catch JSONException
 * themselves, so a malformed reply yields a partial or default value.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.normetor.yellowpages.bean.Doctor;
import com.normetor.yellowpages.bean.DoctorSchedules;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalDataParser extends DataParser {

	/**
	 * apiType values that choose a sub-parser; the requests pass them by these names.
	 */
	public static final int DOCTOR_RETRIEVAL = 3;
	public static final int DOCTOR_INFO = 4;
	public static final int RESERVE = 5;
	public static final int SUBMIT = 6;
	
	private Context context;
	
	public HospitalDataParser(Context context){
		this.context = context;
	}
	
	@Override
	public Object parser(String data, int apiType) {
		String result = parserError(data);
		if(result == null||result.equals(""))
			return null;
		switch (apiType) {
		case DOCTOR_RETRIEVAL:
			return doctorRetrievalParser(result);
		case DOCTOR_INFO:
			return doctorParser(result);
		case RESERVE:
			return reserveParser(result);
		case SUBMIT:
			return submitParser(result);
		}
		return null;
	}

	/**
	 * Reads the "data" array into Doctor beans. A bad entry stops the loop but keeps earlier ones,
	 * so with three entries and no "name" in the second the caller gets a list of one. A result
	 * without "data" gives an empty list, never null.
	 */
	private ArrayList<Doctor> doctorRetrievalParser(String result) {
		ArrayList<Doctor> list = new ArrayList<Doctor>();
		try {
			JSONArray data = new JSONObject(result).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.getJSONObject(i);
				Doctor doctor = new Doctor();
				doctor.setId(object.getString("id"));
				doctor.setName(object.getString("name"));
				doctor.setTitle(object.getString("title"));
				doctor.setHospital(object.getString("hospital"));
				doctor.setPicture(object.getString("picture"));		
				doctor.setDepartment(object.getString("department"));
				doctor.setPn(object.getInt("pn"));
				doctor.setTotal(object.getString("total"));
				list.add(doctor);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Gives null only when result is not a JSON object. Once the Doctor exists, a missing field
	 * stops filling there and the half-filled Doctor is returned, with its schedule list set only
	 * if every schedule parsed.
	 */
	private Doctor doctorParser(String result){
		Doctor doctor = null;
		try {
			JSONObject object = new JSONObject(result);
			doctor = new Doctor();
			doctor.setId(object.getString("id"));
			doctor.setName(object.getString("name"));
			doctor.setTitle(object.getString("title"));
			doctor.setHospital(object.getString("hospital"));
			doctor.setGood_at(object.getString("good_at"));
			doctor.setPicture(object.getString("picture"));
			doctor.setDepartment(object.getString("department"));
			doctor.setDescription(object.getString("description"));
			
			JSONArray data = object.getJSONArray("schedules");
			ArrayList<DoctorSchedules> list = new ArrayList<DoctorSchedules>(); 
 			for(int i=0; i<data.length(); i++){
 				JSONObject schedulesJSON = data.getJSONObject(i);
 				
 				DoctorSchedules schedules = new DoctorSchedules();
 				schedules.setData(schedulesJSON.getString("date"));
 				schedules.setWeek(schedulesJSON.getString("week"));
 				// A period the doctor doesn't have is null in the reply (or absent).
 				if(schedulesJSON.isNull("morning"))
 					schedules.setHasMorning(false);
 				else
 					schedules.setHasMorning(true);
 				if(schedulesJSON.isNull("afternoon"))
 					schedules.setHasAfternoon(false);
 				else
 					schedules.setHasAfternoon(true);
 				if(schedulesJSON.isNull("evening"))
 					schedules.setHasEvening(false);
 				else
 					schedules.setHasEvening(true);
 				
 				list.add(schedules);
 			}
 			doctor.setList(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return doctor;
	}
	
	/**
	 * Gives the reservation's "id", or null when it is missing or result is not a JSON object.
	 */
	private String reserveParser(String result){
		String id = null;
		try {
			JSONObject object = new JSONObject(result);
			id = object.getString("id");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Gives the reply's "code", or -1 when it is missing, not a number, or result is not a JSON
	 * object.
	 */
	private int submitParser(String result){
		int code = -1;
		try {
			JSONObject object = new JSONObject(result);
			code = object.getInt("code");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	@Override
	public boolean isSuccess(int errorCode) {
		boolean flag = false;		
		switch (errorCode) {
		case 0:
			flag = true;
			break;
		case 205901:
			Toast.makeText(context, "关键字不能为空", Toast.LENGTH_SHORT).show();
			break;
		case 205902:
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case 205904:
			Toast.makeText(context, "查询不到该医院的信息", Toast.LENGTH_SHORT).show();
			break;
		case 205906:
			Toast.makeText(context, "查询不到该医生的信息", Toast.LENGTH_SHORT).show();
			break;
		case 205908:
			Toast.makeText(context, "账号或密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 205909:
			Toast.makeText(context, "该日期/时间不可预约", Toast.LENGTH_SHORT).show();
			break;
		case 205910:
			Toast.makeText(context, "该医院不支持直接挂号,请尝试其它医院医生", Toast.LENGTH_SHORT).show();
			break;
		case 205911:
			Toast.makeText(context, "该账号在挂号网的信息不完整，无法提交预约", Toast.LENGTH_SHORT).show();
			break;
		case 205912:
			Toast.makeText(context, "未知错误,请重试", Toast.LENGTH_SHORT).show();
			break;
		case 205914:
			Toast.makeText(context, "手机验证码不正确", Toast.LENGTH_SHORT).show();
			break;
		case 205915:
			Toast.makeText(context, "预约失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return flag;
	}

}
