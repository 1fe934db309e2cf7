/*
 * Parses a nested response at data.data into object-valued maps in this instance's infoList, using
 * one of two record layouts. Current "records" fill id, name, m_name and more_type from their own
 * field names and get record_type 1. Only when that array is empty does the code read
 * "oldrecords", which get record_type 0 and an empty more_type. For example, 0 records and 2
 * oldrecords give 2 maps with record_type 0.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreD5ListParse {
	public ArrayList<HashMap<String, Object>> infoList;
	private String dataStr = "";
	public MoreD5ListParse(String str) {
		dataStr = str;
	}
	public void getData() {
		infoList = new ArrayList<HashMap<String,Object>>();
		try {
			JSONObject root = new JSONObject(dataStr);
			JSONObject jsonObj = root.getJSONObject("data").getJSONObject("data");
			JSONArray records = jsonObj.getJSONArray("records");
			if (records.length()>0) { 
				for (int i = 0; i < records.length(); i++) { //解析json
					HashMap<String,Object> infoMap = new HashMap<String,Object>(); //存储一项信息
					JSONObject temp = records.getJSONObject(i);
					// The id is stored as an Integer, not a String, which is why this list's maps
					// are typed String to Object.
					infoMap.put("id", temp.getInt("id"));
					infoMap.put("name", temp.getString("manufacturer_part_number"));
					infoMap.put("m_name", temp.getString("manufacturer_name"));
					infoMap.put("more_type", temp.getString("main_category"));
					// record_type tells callers which layout a map came from, since name and
					// m_name are copied from different source fields in each.
					infoMap.put("record_type",1);
					infoList.add(infoMap);
				}
			} else {
				// Fall back to the old record format when no current records exist
				JSONArray oldrecords = jsonObj.getJSONArray("oldrecords");
				if (oldrecords.length()>0) {
					for (int i = 0; i < oldrecords.length(); i++) { //解析json
						HashMap<String,Object> infoMap = new HashMap<String,Object>(); //存储一项信息
						JSONObject temp = oldrecords.getJSONObject(i);
						infoMap.put("id", temp.getInt("id"));
						infoMap.put("name", temp.getString("name"));
						infoMap.put("m_name", temp.getString("m_name"));
						// An empty string keeps the same key set as current records, so readers
						// need no null check on more_type.
						infoMap.put("more_type", "");
						infoMap.put("record_type",0);
						
						infoList.add(infoMap);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
