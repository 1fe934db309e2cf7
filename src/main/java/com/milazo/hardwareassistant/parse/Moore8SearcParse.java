/*
 * Parses a search response's "data" array into flat string maps kept in this instance's infoList.
 * Each record supplies id, title, price, rating and subscriber count. It also supplies a 480x270
 * image from images and the owner's name and 100x100 image from owner.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moore8SearcParse {
	public ArrayList<HashMap<String, String>> infoList;
	private String dataStr = "";
	public Moore8SearcParse(String str) {
		dataStr = str;
	}
	public void getData() {
		// Each call starts a new list, so results from an earlier search are not mixed in.
		infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			JSONArray records = jsonObj.getJSONArray("data");
			
			if (records.length()>0) {
				for (int i = 0; i < records.length(); i++) { //解析json
					HashMap<String,String> infoMap = new HashMap<String,String>(); //存储一项信息
					JSONObject record = records.getJSONObject(i);
					infoMap.put("id", record.getString("id"));
					infoMap.put("img_480x270", record.getJSONObject("images").getString("img_480x270"));
					infoMap.put("title", record.getString("title"));
					infoMap.put("price", record.getString("price"));
					infoMap.put("avg_rating",record.getString("avg_rating"));
					infoMap.put("num_subscribers",  record.getString("num_subscribers"));
					
					infoMap.put("img_100x100", record.getJSONObject("owner").getJSONObject("images").getString("img_100x100"));
					infoMap.put("user_name",  record.getJSONObject("owner").getString("user_name"));
					
					// A record missing any of these fields throws; records parsed before it remain
					// and later ones are skipped.
					infoList.add(infoMap);
				}
				
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
