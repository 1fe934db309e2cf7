/*
 * Parses a JSON object of news categories into string maps in the NewsTypeStruct singleton's list.
 * Each map keeps only the category's title and slug.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTypeParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";
	
	public NewsTypeParse(String str) {
		dataStr = str;
	}

	public void getData() {
		// The list is replaced first, so an unparsable input leaves an empty list.
		NewsTypeStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject root = new JSONObject(dataStr);
			Iterator it = root.keys();

			while (it.hasNext()) {
				infoMap = new HashMap<String,String>();
				String key = it.next().toString();
				// Each value is read as text and parsed again so its title and slug can be read.
				String value = root.getString(key);
				JSONObject obj = new JSONObject(value);
				infoMap.put(NewsTypeStruct.getInstance().title, obj.getString("title"));
				infoMap.put(NewsTypeStruct.getInstance().slug, obj.getString("slug"));
				NewsTypeStruct.getInstance().infoList.add(infoMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
