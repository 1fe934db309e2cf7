/*
 * Parses a JSON array of circuit summaries into CircuitListStruct.infoList, with one map per
 * element holding id, author, iconUrl, title and createddate. Keep the raw text with the
 * constructor, then call getData before reading the list.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircuitListParse {
	private HashMap<String, String> infoMap;
	private String dataStr;
	
	public CircuitListParse(String dataStr){
		this.dataStr=dataStr;
	}
	/**
	 * The list is replaced before parsing, so an empty array yields an empty list. Bad text, or an
	 * element missing a key, prints the exception and leaves the list empty or holding only the
	 * elements parsed before it.
	 */
	public void getData(){
		
		CircuitListStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		
		try {
			JSONArray jArray = new JSONArray(this.dataStr);
			
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject circuitObj = jArray.getJSONObject(i);
				
				infoMap = new HashMap<String, String>();
				
				infoMap.put(CircuitListStruct.getInstance().id, circuitObj.getString("id"));
				infoMap.put(CircuitListStruct.getInstance().author, circuitObj.getString("author"));
				infoMap.put(CircuitListStruct.getInstance().iconUrl, circuitObj.getString("iconUrl"));
				infoMap.put(CircuitListStruct.getInstance().title, circuitObj.getString("title"));
				infoMap.put(CircuitListStruct.getInstance().createddate, circuitObj.getString("createddate"));
				
				CircuitListStruct.getInstance().infoList.add(infoMap);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
