/*
 * Shows a province wheel and a city wheel, both fed from the same province list, and reports the
 * chosen province and city through AreaListener when the commit button is pressed. onCreate
 * inflates the layout, then initView wires both wheels to this dialog as their change listener.
 * When the province wheel moves, onChanged points the city adapter at the new province and returns
 * the city wheel to its first item. This keeps the two wheel indexes consistent for onClick, which
 * builds the area text, the short city name and the code, passes them to refreshArea and closes
 * the dialog.
 */
package com.normetor.yellowpages.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.normetor.yellowpages.adapter.CityWheelAdapter;
import com.normetor.yellowpages.adapter.ProvinceWheelAdapter;
import com.normetor.yellowpages.bean.CityCode;
import com.normetor.yellowpages.bean.ProvinceCode;
import com.normetor.yellowpages.util.MResource;
import com.normetor.yellowpages.view.AreaListener;
import com.normetor.yellowpages.view.WheelView;

import java.util.ArrayList;

/**
 * Two-wheel picker dialog. The first wheel lists the provinces of the given list, and the second
 * lists the cities of the selected province. The commit button reports the chosen pair to the
 * listener.
 */
public class CityPickDialog extends Dialog implements
		android.view.View.OnClickListener,WheelView.OnWheelChangedListener {
	
	/**
	 * Receives the result in onClick; it must not be null, because refreshArea is called on it
	 * without a check.
	 */
	private AreaListener areaListener;
	private WheelView provinceView;
	private WheelView cityView;

	private ProvinceWheelAdapter provinceAdapter;
	private CityWheelAdapter cityAdapter;
	
	/**
	 * Held by reference and shared by both adapters and onClick, so all three index the same list.
	 */
	private ArrayList<ProvinceCode> pcbArray;
	public CityPickDialog(Context context, AreaListener areaListener,ArrayList<ProvinceCode> pList) {
		// The theme, the layout and every view id in this class are resolved at runtime through
		// MResource.getIdByName from a type and a name string.
		super(context, MResource.getIdByName("style", "dialog"));
		this.areaListener = areaListener;
		this.pcbArray = pList;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before initView, because initView looks up the wheels and the
		// button in this layout.
		setContentView(MResource.getIdByName("layout","city_pick_areacity"));
		initView();
		System.out.println();
	}
	
	private void initView() {
		provinceView = (WheelView) findViewById(MResource.getIdByName("id", "provinceView"));
		provinceAdapter = new ProvinceWheelAdapter(getContext(), MResource.getIdByName("layout", "city_pick_whellview_item"));

		// The list is set before the adapter is attached, so the wheel reads pList's size from its
		// first query.
		provinceAdapter.setProvinceList(pcbArray);
		provinceView.setViewAdapter(provinceAdapter);
		provinceView.setVisibleItems(3);
		// Non-cyclic, so the province wheel does not wrap from the last province back to the
		// first.
		provinceView.setCyclic(false);
		provinceView.addChangingListener(this);
		

		cityView = (WheelView) findViewById(MResource.getIdByName(
				"id", "cityView"));
		cityAdapter = new CityWheelAdapter(getContext(), MResource.getIdByName("layout", "city_pick_whellview_item"));
		cityAdapter.setProvinceList(pcbArray);
		// The city wheel starts on province 0, which matches the province wheel's first item, so
		// both wheels agree before any scroll.
		cityAdapter.setProvinceIndex(0);
		
		// The city wheel keeps WheelView's default cyclic setting.
		cityView.setVisibleItems(3);
		cityView.setViewAdapter(cityAdapter);
		cityView.addChangingListener(this);
		
		


		Button btn_commit = (Button) findViewById(MResource.getIdByName("id", "btn_commit"));
		btn_commit.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==MResource.getIdByName("id", "btn_commit")) {
			
			// For example, province index 2 with city index 0 selects
			// pcbArray.get(2).citys.get(0).
			int provinceIndex = provinceView.getCurrentItem();
			int cityIndex = cityView.getCurrentItem();

			// Both indexes come straight from the wheels. They only line up while the city adapter
			// points at the province shown, which onChanged keeps in step.
			ProvinceCode provinceBean = pcbArray.get(provinceIndex);
			// If the chosen province has an empty citys list, this get throws.
			CityCode cityBean = provinceBean.citys.get(cityIndex);
			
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
			
			// Worked example: province "Shaanxi" with city "Xian" and an ordinary code gives area
			// text "Shaanxi-Xian" and short name "Xia".
			StringBuffer areaText = new StringBuffer();
			areaText.append(provinceName);
			// For code "10086" the area text is the province alone. Otherwise it is
			// "province-city", using the untrimmed city name.
			if (!"10086".equals(cityBean.city_code)) {
				areaText.append("-"+cityBean.city_name);
			}
			
			String code = cityBean.city_code;
					
			// The listener receives the area text, the shortened city name and the raw city code,
			// and the dialog closes afterwards.
			areaListener.refreshArea(areaText.toString(), cityName,code);
			dismiss();
		} 
	}
	/**
	 * Both wheels report through this callback, but only a province change triggers any work.
	 */
	@Override
	public void onChanged(WheelView view, int oldValue, int newValue) {

		// Setting the adapter again after changing the province index makes the wheel reload its
		// items. Resetting to item 0 keeps the selection inside the new city list, which may be
		// shorter.
		if (view.getId() == MResource.getIdByName("id", "provinceView")) {
			cityAdapter.setProvinceIndex(provinceView.getCurrentItem());
			cityView.setViewAdapter(cityAdapter);
			cityView.setCurrentItem(0);
		} else if (view.getId()==MResource.getIdByName("id", "cityView")) {

		}
	}
}
