/*
 * Parses a response whose "data" array lists courses into maps kept on this parser instance rather
 * than on a singleton. Nested values are flattened into one level: images.img_480x270,
 * owner.images.img_100x100 and owner.user_name become top-level keys.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moore8CategoryParse {
	public ArrayList<HashMap<String, String>> infoList;
	private String dataStr = "";
	public Moore8CategoryParse(String str) {
		dataStr = str;
	}
	public void getData() {
		// A fresh list on each call means a second getData discards the first result.
		infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			JSONArray records = jsonObj.getJSONArray("data");
			
			// With zero records the loop is skipped and infoList stays empty but non-null.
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
					
					// If any record lacks a field, the exception ends the loop and keeps only the
					// records before it.
					infoList.add(infoMap);
				}
				
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
