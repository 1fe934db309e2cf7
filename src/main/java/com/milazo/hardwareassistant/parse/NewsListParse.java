/*
 * Parses a JSON object of news entries into string maps in the NewsListStruct singleton's list.
 * Each entry's value is read as text, parsed as its own object, and reduced to id, subject,
 * channel title and publish time.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";

	public NewsListParse(String str) {
		dataStr = str;
	}
	public void getData() {
		// A new list on each call drops the previous page; on error the list is left empty or
		// partial.
		NewsListStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject root = new JSONObject(dataStr);
			Iterator it = root.keys();
			while (it.hasNext()) {
				infoMap = new HashMap<String,String>();
				String key = it.next().toString();
				// The value text is parsed again below because the fields are read from the nested
				// object.
				String value = root.getString(key);
				JSONObject obj = new JSONObject(value);
				infoMap.put(NewsListStruct.getInstance().id, obj.getString("id"));
				infoMap.put(NewsListStruct.getInstance().subject, obj.getString("subject"));
				infoMap.put(NewsListStruct.getInstance().channel_title, obj.getString("channel_title"));
				infoMap.put(NewsListStruct.getInstance().time_publish, obj.getString("time_publish"));
				NewsListStruct.getInstance().infoList.add(infoMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
