/*
 * Turns a station-search reply into a PetrolStationData holding paging numbers and a list of
 * Station beans, each with a formatted distance and price lists. parserError runs inside the try,
 * so its error_code check and toasts come first. A JSONException keeps whatever was built: null if
 * it strikes before pageinfo is read, otherwise an object whose list may be unset.
 */
package com.normetor.yellowpages.parser;

import android.content.Context;
import android.widget.Toast;

import com.normetor.yellowpages.bean.Petrol;
import com.normetor.yellowpages.bean.PetrolStationData;
import com.normetor.yellowpages.bean.Station;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetrolStationDataParser extends DataParser {

	public Context context;
	public PetrolStationDataParser(Context context){
		this.context = context;
	}
	
	/**
	 * "#.00" always yields two decimals, which subZero then trims.
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
	
	@Override
	public boolean isSuccess(int errorCode) {
		boolean flag = false;		
		switch (errorCode) {
		case 0:
			flag = true;
			break;
		case 200701:
			Toast.makeText(context, "城市名不能为空", Toast.LENGTH_SHORT).show();
			break;
		case 200702:
			Toast.makeText(context, "错误的经纬度", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return flag;
	}
	
	@Override
	public PetrolStationData parser(String data,int apiType) {
		PetrolStationData psd = null;
		try {
			String result = parserError(data);
			if(result == null)
				return null;
			JSONObject resultJSON = new JSONObject(result);
			JSONObject pageJSON = resultJSON.getJSONObject("pageinfo");
			
			psd = new PetrolStationData();
			psd.setPnums(pageJSON.getInt("pnums"));
			psd.setCurrent(pageJSON.getInt("current"));
			psd.setAllPage(pageJSON.getInt("allpage"));
			
 			ArrayList<Station> list = new ArrayList<Station>();
			JSONArray arr = resultJSON.getJSONArray("data");
			for(int i=0; i<arr.length(); i++){
				JSONObject dataJSON = arr.getJSONObject(i);
				
				Station station = new Station();
				station.setName(dataJSON.getString("name"));
				station.setAddr(dataJSON.getString("address"));
				station.setArea(dataJSON.getString("areaname"));
				station.setBrand(dataJSON.getString("brandname"));
				station.setLat(dataJSON.getDouble("lat"));
				station.setLon(dataJSON.getDouble("lon"));
				station.setDistance(formatDistance(dataJSON.getInt("distance")));
				
				// "price" is required, so a station without it aborts the parse. "gastprice" below
				// is optional, and its list stays unset when it is absent.
				JSONObject priceJson = dataJSON.getJSONObject("price");
				ArrayList<Petrol> priceList = new ArrayList<Petrol>();
				Iterator<String> priceI = priceJson.keys();
				while(priceI.hasNext()){
					Petrol p = new Petrol();
					String key = priceI.next();
					String value = priceJson.getString(key);
					// Every "E" in the key is dropped and "#" is appended, so a key "E92" becomes
					// "92#".
					p.setType(key.replace("E", "")+"#");
					p.setPrice(value+" 元/升");
					priceList.add(p);
				}
				station.setPriceList(priceList);
				
				JSONObject gastPriceJson = dataJSON.optJSONObject("gastprice");
				if(gastPriceJson != null){
	 				ArrayList<Petrol> gastPriceList = new ArrayList<Petrol>();
					Iterator<String> gastPriceI = gastPriceJson.keys();
					while(gastPriceI.hasNext()){
						Petrol p = new Petrol();
						String key = gastPriceI.next();
						String value = gastPriceJson.getString(key);
						p.setType(key);
						p.setPrice(value+" 元/升");
						gastPriceList.add(p);
					}
					station.setGastPriceList(gastPriceList);
				}
				
				list.add(station);
			}
			psd.setList(list);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return psd;
	}
	
	/**
	 * Under 1000 the metres stay as "850m". Otherwise 1234 becomes 1.234, formats as "1.23" and
	 * gives "1.23km".
	 */
	private String formatDistance(int distance){
		if(distance<1000)
			return distance+"m";
		
		return subZero(df.format(((float)distance/1000)))+"km";
	}
	
	/**
	 * Removes trailing "0"s of the fraction and then the ".", e.g. "1.50" becomes "1.5" and
	 * "2.00" becomes "2".
	 */
	private String subZero(String distance){
		// The '.' check keeps whole numbers intact; without it "10" would lose its trailing 0 and
		// become "1".
		if(distance.indexOf('.')>=0&&(distance.endsWith("0")||distance.endsWith("."))){//如果最后一位为0
			distance = subZero(distance.substring(0,distance.length()-1));
		}
		return distance;
	}
}
