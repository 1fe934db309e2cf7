/*
 * Parses a JSON object whose values are article objects into string maps in the NewsDetailStruct
 * singleton's list, one map per key. Each map holds id, subject, channel title, publish time,
 * content and url. List order follows the iteration order of root.keys().
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";

	public NewsDetailParse(String str) {
		dataStr = str;
	}
	public void getData() {
		// The list is replaced before parsing, so a failed parse leaves it empty or partial rather
		// than holding the previous article.
		NewsDetailStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject root = new JSONObject(dataStr);
			Iterator it = root.keys();
			while (it.hasNext()) {
				infoMap = new HashMap<String,String>();
				String key = it.next().toString();
				// The value is read as text and then parsed again into its own object for field
				// access.
				String value = root.getString(key);
				JSONObject obj = new JSONObject(value);
				infoMap.put(NewsDetailStruct.getInstance().id, obj.getString("id"));
				infoMap.put(NewsDetailStruct.getInstance().subject, obj.getString("subject"));
				infoMap.put(NewsDetailStruct.getInstance().channel_title, obj.getString("channel_title"));
				infoMap.put(NewsDetailStruct.getInstance().time_publish, obj.getString("time_publish"));
				infoMap.put(NewsDetailStruct.getInstance().content, obj.getString("content"));
				infoMap.put(NewsDetailStruct.getInstance().url, obj.getString("url"));
				NewsDetailStruct.getInstance().infoList.add(infoMap);
			}
		} catch (JSONException e) {
			// A failure on any entry ends the loop; entries already added remain.
			e.printStackTrace();
		}

	}
}
