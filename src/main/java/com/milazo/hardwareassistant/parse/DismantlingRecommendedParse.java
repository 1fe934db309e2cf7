/*
 * Turns a JSON array string into a list of string maps and stores it on the
 * DismantlingRecommendedStruct singleton, where other code reads it. The text is kept by the
 * constructor, and getData does the parsing, so getData must run before the shared list is read.
 * Each array element becomes one map, keyed by the struct's key strings, which match the JSON
 * field names.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DismantlingRecommendedParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";
	public DismantlingRecommendedParse(String str) {
		dataStr = str;
	}
	public void getData() {
		// Replacing the list before parsing drops the previous result, so bad input leaves an
		// empty or partial list rather than stale data.
		DismantlingRecommendedStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONArray jArray = new JSONArray(dataStr);
			for(int i = 0; i < jArray.length(); i++) { //解析json
				// A new map per element keeps list entries distinct even though the infoMap field
				// is reused on each pass.
				infoMap = new HashMap<String,String>();
				JSONObject obj = jArray.getJSONObject(i);
				// getString throws when a field is missing, which ends the loop; elements already
				// added stay in the list.
				infoMap.put(DismantlingRecommendedStruct.getInstance().id, obj.getString("id"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().categoryId, obj.getString("categoryId"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().categoryName, obj.getString("categoryName"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().title, obj.getString("title"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().url, obj.getString("url"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().author, obj.getString("author"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().createdDate, obj.getString("createdDate"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().summary, obj.getString("summary"));
				infoMap.put(DismantlingRecommendedStruct.getInstance().cover, obj.getString("cover"));
				DismantlingRecommendedStruct.getInstance().infoList.add(infoMap);
			}
		} catch (JSONException e) {
			// Parse errors are only printed, so callers learn of a failure only from a short or
			// empty list.
			e.printStackTrace();
		}
		
	}
}
