/*
 * Sends four hospital requests through the SDK's JuheData.executeWithAPI: doctor search, doctor
 * details, booking and booking confirmation. Each response goes to one shared HospitalDataParser,
 * with a HospitalDataParser constant choosing the parse mode. Every callback follows the same
 * path: parse only when the result code is 0, show a network toast for 30002, show a no-result
 * toast when nothing usable came back, then call the listener. On failure the listener receives
 * null, or -1 for submit. The constructor's Context serves both the parser and every toast.
 */
package com.normetor.yellowpages.net;

import android.content.Context;
import android.widget.Toast;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.JuheData;
import com.normetor.sdk.android.Parameters;
import com.normetor.yellowpages.bean.Doctor;
import com.normetor.yellowpages.parser.DataParser;
import com.normetor.yellowpages.parser.HospitalDataParser;

import java.util.ArrayList;

public class HospitalDataRequest {
	private DataParser parser;
	private Context context;

	/**
	 * Builds the parser once; all four methods reuse this instance and differ only in the mode
	 * constant they pass.
	 */
	public HospitalDataRequest(Context context) {
		this.parser = new HospitalDataParser(context);
		this.context = context;
	}

	/**
	 * 医生信息检索接口 获取医生信息列表
	 * 
	 * @param province
	 * @param area
	 * @param keyword
	 * @param pn
	 * @param listener
	 */
	public void getDoctorRetrieveData(String province, String area,
			String keyword, int pn,
			final OnParserCompleteListener<ArrayList<Doctor>> listener) {
		Parameters par = new Parameters();
		par.add("province", province);
		par.add("area", area);
		par.add("keyword", keyword);
		par.add("pn", pn);
		JuheData.executeWithAPI(59, "http://v.juhe.cn/hospital/doctor",
				"get", par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						ArrayList<Doctor> doctorList = null;
						// Any code other than 0 and 30002 leaves doctorList null, so only the
						// no-result toast appears.
						switch (resultCode) {
						case 0:
							doctorList = (ArrayList<Doctor>) parser.parser(
									result, HospitalDataParser.DOCTOR_RETRIEVAL);
							break;
						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
							break;
						}

						// An empty list counts as no result for the toast, but it is still handed
						// to the listener as an empty list rather than null.
						if (doctorList == null || doctorList.size() == 0) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						// Reached on every path, so the listener must accept null.
						listener.onParserComplete(doctorList);
					}
				});
	}

	/**
	 * 获取医生详细信息
	 * 
	 * @param id
	 * @param listener
	 */
	public void getDoctorData(String id,
			final OnParserCompleteListener<Doctor> listener) {
		Parameters par = new Parameters();
		par.add("id", id);
		JuheData.executeWithAPI(59, "http://v.juhe.cn/hospital/doctorinfo",
				"get", par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						Doctor doctor = null;
						switch (resultCode) {
						case 0:
							doctor = (Doctor) parser.parser(result, HospitalDataParser.DOCTOR_INFO);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}
						// For code 30002 doctor stays null, so the network toast is followed by
						// the no-result toast.
						if (doctor == null) {
							Toast.makeText(context, "查询无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						listener.onParserComplete(doctor);
					}
				});
	}

	/**
	 * Books a doctor with the user's credentials, date, time and disease text, and passes the
	 * parsed booking id, or null, to the listener.
	 */
	public void reserve(String username, String password, String doctorid,
			String date, String time, String disease,
			final OnParserCompleteListener<String> listener) {
		Parameters par = new Parameters();
		par.add("username", username);
		par.add("password", password);
		par.add("doctorid", doctorid);
		par.add("date", date);
		par.add("time", time);
		par.add("disease", disease);
		// The only hospital call sent with post instead of get.
		JuheData.executeWithAPI(59, "https://v.juhe.cn/hospital/reserve",
				"post", par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						String reserveId = null;
						switch (resultCode) {
						case 0:
							// null when the booking is refused.
							reserveId = (String) parser.parser(result, HospitalDataParser.RESERVE);
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}
						if (reserveId == null) {
							Toast.makeText(context, "无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						listener.onParserComplete(reserveId);
					}
				});
	}

	public void submit(String id, String code,
			final OnParserCompleteListener<Integer> listener) {
		Parameters par = new Parameters();
		par.add("id", id);
		par.add("code", code);
		JuheData.executeWithAPI(59, "http://v.juhe.cn/hospital/submit",
				"get", par, new DataCallBack() {

					@Override
					public void resultLoaded(int resultCode, String reason,
							String result) {
						// -1 marks failure; e.g. code 30002 keeps r at -1, so the listener
						// receives -1 after both the network and no-result toasts.
						int r = -1;
						switch (resultCode) {
						case 0:
							// null when the submit is refused, which leaves r at -1.
							Integer code = (Integer) parser.parser(result, HospitalDataParser.SUBMIT);
							if (code == null)
								break;
							r = code;
							// Shown for any non-null parsed code, whatever its value.
							Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show();
							break;

						case 30002:
							Toast.makeText(context, "请检查本地网络!",
									Toast.LENGTH_SHORT).show();
						}
						if (r == -1) {
							Toast.makeText(context, "无结果!", Toast.LENGTH_SHORT)
									.show();
						}
						// Autoboxed from the primitive r, so the Integer passed is never null.
						listener.onParserComplete(r);
					}
				});
	}

}
