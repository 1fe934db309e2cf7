/*
 * Parses a JSON array of course categories into this object's own infoList rather than into a
 * shared singleton. Each element becomes a map keyed by the literal names id, slug, name and url.
 * infoList stays null until getData is called.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCategoryParse {
	public ArrayList<HashMap<String, String>> infoList;
	private String dataStr;

	public CourseCategoryParse(String data) {
		this.dataStr = data;
	}

	public void getData() {

		infoList = new ArrayList<HashMap<String, String>>();

		JSONArray records;
		try {
			records = new JSONArray(dataStr);

			if (records.length() > 0) {
				for (int i = 0; i < records.length(); i++) {
					HashMap<String, String> infoMap = new HashMap<String, String>();

					JSONObject record = records.getJSONObject(i);
					infoMap.put("id", record.getString("id"));
					infoMap.put("slug", record.getString("slug"));
					infoMap.put("name", record.getString("name"));
					infoMap.put("url", record.getString("url"));

					infoList.add(infoMap);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
