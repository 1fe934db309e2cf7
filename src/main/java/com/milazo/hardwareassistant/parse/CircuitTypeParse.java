/*
 * Parses a JSON array of circuit categories into CircuitTypeStruct.infoList, keeping only
 * categoryid and name from each element as a two-entry map. Create it with the raw text and call
 * getData before reading the list.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircuitTypeParse {
	private HashMap<String, String> infoMap;
	private String dataStr;
	public CircuitTypeParse(String dataStr){
		this.dataStr=dataStr;
	}
	/**
	 * The list is replaced up front. If any element lacks either key, the exception is printed and
	 * that element and all later ones are dropped.
	 */
	public void getData(){
		
		CircuitTypeStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		
		try {
			JSONArray jArray = new JSONArray(this.dataStr);
			
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject categoryObj = jArray.getJSONObject(i);
				
				infoMap = new HashMap<String, String>();
				String categoryId = categoryObj.getString("categoryid");
				String name = categoryObj.getString("name");
				infoMap.put(CircuitTypeStruct.getInstance().categoryid, categoryId);
				infoMap.put(CircuitTypeStruct.getInstance().name, name);
				CircuitTypeStruct.getInstance().infoList.add(infoMap);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
