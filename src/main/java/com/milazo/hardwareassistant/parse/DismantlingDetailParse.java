/*
 * Parses a single JSON object into one map in DismantlingDetailStruct.infoList. id, title, url,
 * author and content are required, and a missing one aborts the parse with the list left empty.
 * categoryId, categoryName, createdDate and published are copied only when present.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DismantlingDetailParse {
	
	private HashMap<String, String> infoMap;
	private String dataStr;
	public DismantlingDetailParse(String dataStr){
		this.dataStr=dataStr;
	}
	public void getData(){
		DismantlingDetailStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		try {
			JSONObject obj = new JSONObject(this.dataStr);
			infoMap = new HashMap<String, String>();
			infoMap.put(DismantlingDetailStruct.getInstance().id, obj.getString("id"));
			// Optional keys are checked with has, so a missing one is simply left out of the map
			// and a reader gets null for it.
			if(obj.has("categoryId")){
			infoMap.put(DismantlingDetailStruct.getInstance().categoryId, obj.getString("categoryId"));
			}
			if(obj.has("categoryName")){
			infoMap.put(DismantlingDetailStruct.getInstance().categoryName, obj.getString("categoryName"));
			}
			infoMap.put(DismantlingDetailStruct.getInstance().title, obj.getString("title"));
			
			infoMap.put(DismantlingDetailStruct.getInstance().url, obj.getString("url"));
			infoMap.put(DismantlingDetailStruct.getInstance().author, obj.getString("author"));
			if(obj.has("createdDate")){
			infoMap.put(DismantlingDetailStruct.getInstance().createdDate, obj.getString("createdDate"));
			}
			if(obj.has("published")){
			infoMap.put(DismantlingDetailStruct.getInstance().published, obj.getString("published"));
			}
			infoMap.put(DismantlingDetailStruct.getInstance().content, obj.getString("content"));
			
			DismantlingDetailStruct.getInstance().infoList.add(infoMap);
			

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
