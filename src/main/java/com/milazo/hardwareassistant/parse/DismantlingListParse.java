/*
 * Parses a JSON array into DismantlingListStruct.infoList, one map per element, with values stored
 * under that struct's key fields. id, title, url, author, summary and cover are required.
 * categoryId, categoryName, createdDate and published are copied only when present.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DismantlingListParse {
	
	private HashMap<String, String> infoMap;
	private String dataStr;
	public DismantlingListParse(String dataStr){
		this.dataStr=dataStr;
	}
	/**
	 * The list is replaced first. An element missing any required key throws, so that element and
	 * all later ones are dropped while earlier ones stay.
	 */
	public void getData(){
		DismantlingListStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		try {
			JSONArray jArray=new JSONArray(dataStr);
			for (int i = 0; i < jArray.length(); i++) {
				
				infoMap = new HashMap<String, String>();
				JSONObject obj=jArray.getJSONObject(i);
				infoMap.put(DismantlingListStruct.getInstance().id, obj.getString("id"));
				// For example, an element without categoryId or published yields a map holding
				// only its remaining keys, and readers get null for the two missing ones.
				if(obj.has("categoryId")){
				infoMap.put(DismantlingListStruct.getInstance().categoryId, obj.getString("categoryId"));
				}
				if(obj.has("categoryName")){
				infoMap.put(DismantlingListStruct.getInstance().categoryName, obj.getString("categoryName"));
				}
				infoMap.put(DismantlingListStruct.getInstance().title, obj.getString("title"));
				
				infoMap.put(DismantlingListStruct.getInstance().url, obj.getString("url"));
				infoMap.put(DismantlingListStruct.getInstance().author, obj.getString("author"));
				if(obj.has("createdDate")){
				infoMap.put(DismantlingListStruct.getInstance().createdDate, obj.getString("createdDate"));
				}
				if(obj.has("published")){
				infoMap.put(DismantlingListStruct.getInstance().published, obj.getString("published"));
				}
				infoMap.put(DismantlingListStruct.getInstance().summary, obj.getString("summary"));
				infoMap.put(DismantlingListStruct.getInstance().cover, obj.getString("cover"));
				
				DismantlingListStruct.getInstance().infoList.add(infoMap);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
