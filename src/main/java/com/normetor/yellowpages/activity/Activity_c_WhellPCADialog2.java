package com.normetor.yellowpages.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normetor.yellowpages.adapter.Adapter_c_City;
import com.normetor.yellowpages.adapter.Adapter_c_Province;
import com.normetor.yellowpages.bean.Bean_c_CityCode;
import com.normetor.yellowpages.bean.Bean_c_ProvinceCode;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.View_c_AreaListener;
import com.normetor.yellowpages.view.View_c_Wheel;

import java.util.ArrayList;

/**
 * Two-wheel picker dialog. The first wheel lists the provinces of the given list, and the second
 * lists the cities of the selected province. The commit button reports the chosen pair to the
 * listener.
 */
public class Activity_c_WhellPCADialog2 extends Dialog implements
		android.view.View.OnClickListener,View_c_Wheel.OnWheelChangedListener {
	
	private View_c_AreaListener areaListener;
	private View_c_Wheel provinceView;
	private View_c_Wheel cityorareaView;

	private Adapter_c_Province provinceadAdapter;
	private Adapter_c_City cityorareaAdapter;
	
	private ArrayList<Bean_c_ProvinceCode> pcbArray;
	public Activity_c_WhellPCADialog2(Context context, View_c_AreaListener areaListener,ArrayList<Bean_c_ProvinceCode> pList) {
		super(context, MResource.getIdByName("style", "dialog"));
		this.areaListener = areaListener;
		this.pcbArray = pList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName("layout","city_pick_areacity"));
		initView();
		System.out.println();
	}
	
	private void initView() {
		provinceView = (View_c_Wheel) findViewById(MResource.getIdByName("id", "provinceView"));
		provinceadAdapter = new Adapter_c_Province(getContext(), MResource.getIdByName("layout", "city_pick_whellview_item"));

		provinceadAdapter.setProvinceList(pcbArray);
		provinceView.setViewAdapter(provinceadAdapter);
		provinceView.setVisibleItems(3);
		provinceView.setCyclic(false);
		provinceView.addChangingListener(this);
		

		cityorareaView = (View_c_Wheel) findViewById(MResource.getIdByName(
				"id", "cityView"));
		cityorareaAdapter = new Adapter_c_City(getContext(), MResource.getIdByName("layout", "city_pick_whellview_item"));
		cityorareaAdapter.setProvinceList(pcbArray);
		// The city wheel starts on province 0, which matches the province wheel's first item, so
		// both wheels agree before any scroll.
		cityorareaAdapter.setProvinceIndex(0);
		
		cityorareaView.setVisibleItems(3);
		cityorareaView.setViewAdapter(cityorareaAdapter);
		cityorareaView.addChangingListener(this);
		
		


		Button btn_commit = (Button) findViewById(MResource.getIdByName("id", "btn_commit"));
		btn_commit.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==MResource.getIdByName("id", "btn_commit")) {
			
			int provinceIndex = provinceView.getCurrentItem();
			int cityIndex = cityorareaView.getCurrentItem();

			// Both indexes come straight from the wheels. They only line up while the city adapter
			// points at the province shown, which onChanged keeps in step.
			Bean_c_ProvinceCode provinceBean = pcbArray.get(provinceIndex);
			Bean_c_CityCode cityBean = provinceBean.citys.get(cityIndex);
			
			String provinceName = provinceBean.province;
			String cityName = cityBean.city_name;

			// Names longer than two characters lose their last character; a five-character name
			// becomes four. Shorter names have their spaces removed and are trimmed the same way.
			// For code "10086" the province name, without spaces, is used instead.
			if (cityName.length()>2) {
				cityName = cityName.substring (0, cityName.length() - 1);
			} else {
				if (!"10086".equals(cityBean.city_code)) {
					cityName = cityBean.city_name.replace(" ", "");
					if (cityName.length()>2) {
						cityName = cityName.substring (0, cityName.length() - 1);
					} 
				} else {
					cityName =  provinceName.replace(" ", "");
				}
			} 
			
			StringBuffer areaText = new StringBuffer();
			areaText.append(provinceName);
			// For code "10086" the area text is the province alone. Otherwise it is
			// "province-city", using the untrimmed city name.
			if (!"10086".equals(cityBean.city_code)) {
				areaText.append("-"+cityBean.city_name);
			}
			
			String code = cityBean.city_code;
					
			areaListener.refreshArea(areaText.toString(), cityName,code);
			dismiss();
		} 
	}
	@Override
	public void onChanged(View_c_Wheel view, int oldValue, int newValue) {

		// Setting the adapter again after changing the province index makes the wheel reload its
		// items. Resetting to item 0 keeps the selection inside the new city list, which may be
		// shorter.
		if (view.getId() == MResource.getIdByName("id", "provinceView")) {
			cityorareaAdapter.setProvinceIndex(provinceView.getCurrentItem());
			cityorareaView.setViewAdapter(cityorareaAdapter);
			cityorareaView.setCurrentItem(0);
		} else if (view.getId()==MResource.getIdByName("id", "cityView")) {

		}
	}
}
