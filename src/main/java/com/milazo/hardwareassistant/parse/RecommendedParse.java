/*
 * Parses a JSON object of recommended articles into string maps in the RecommendedStruct
 * singleton's list. Each key's value is read as text and parsed as its own object. Twelve fields
 * are then copied under key strings equal to the JSON names, including the channel and category
 * slugs and titles, the image and the url.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";

	public RecommendedParse(String str) {
		dataStr = str;
	}
	public void getData() {
		// The list is replaced before parsing, so old recommendations never survive a new call,
		// even a failing one.
		RecommendedStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject root = new JSONObject(dataStr);
			Iterator it = root.keys();

			while (it.hasNext()) {
				infoMap = new HashMap<String,String>();
				String key = it.next().toString();
				String value = root.getString(key);
				JSONObject obj = new JSONObject(value);
				// Every field read uses getString, so an entry lacking any one of these twelve
				// fields throws and stops the loop.
				infoMap.put(RecommendedStruct.getInstance().id, obj.getString("id"));
				infoMap.put(RecommendedStruct.getInstance().subject, obj.getString("subject"));
				infoMap.put(RecommendedStruct.getInstance().summary, obj.getString("summary"));
				infoMap.put(RecommendedStruct.getInstance().time_publish, obj.getString("time_publish"));
				infoMap.put(RecommendedStruct.getInstance().category, obj.getString("category"));
				infoMap.put(RecommendedStruct.getInstance().channel, obj.getString("channel"));
				infoMap.put(RecommendedStruct.getInstance().image, obj.getString("image"));
				infoMap.put(RecommendedStruct.getInstance().channel_title, obj.getString("channel_title"));
				infoMap.put(RecommendedStruct.getInstance().channel_slug, obj.getString("channel_slug"));
				infoMap.put(RecommendedStruct.getInstance().category_title, obj.getString("category_title"));
				infoMap.put(RecommendedStruct.getInstance().category_slug, obj.getString("category_slug"));
				infoMap.put(RecommendedStruct.getInstance().url, obj.getString("url"));
				RecommendedStruct.getInstance().infoList.add(infoMap);
			}
		} catch (JSONException e) {
			// Entries added before the failure stay in the list; the error is only printed.
			e.printStackTrace();
		}

	}
}
