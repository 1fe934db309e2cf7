package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one dismantling detail object into a single map in DismantlingDetailStruct.infoList.
 */
public class DismantlingDetailParse {
	
	private HashMap<String, String> infoMap;
	private String dataStr;
	public DismantlingDetailParse(String dataStr){
		this.dataStr=dataStr;
	}
	public void getData(){
		DismantlingDetailStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		try {
			JSONObject ject = new JSONObject(this.dataStr);
			infoMap = new HashMap<String, String>();
			infoMap.put(DismantlingDetailStruct.getInstance().id, ject.getString("id"));
			// categoryId, categoryName, createdDate and published are optional and may be absent
			// from the map.
			if(ject.has("categoryId")){
			infoMap.put(DismantlingDetailStruct.getInstance().categoryId, ject.getString("categoryId"));
			}
			if(ject.has("categoryName")){
			infoMap.put(DismantlingDetailStruct.getInstance().categoryName, ject.getString("categoryName"));
			}
			// title, url, author and content are required; a missing one leaves infoList empty.
			infoMap.put(DismantlingDetailStruct.getInstance().title, ject.getString("title"));
			
			infoMap.put(DismantlingDetailStruct.getInstance().url, ject.getString("url"));
			infoMap.put(DismantlingDetailStruct.getInstance().author, ject.getString("author"));
			if(ject.has("createdDate")){
			infoMap.put(DismantlingDetailStruct.getInstance().createdDate, ject.getString("createdDate"));
			}
			if(ject.has("published")){
			infoMap.put(DismantlingDetailStruct.getInstance().published, ject.getString("published"));
			}
			infoMap.put(DismantlingDetailStruct.getInstance().content, ject.getString("content"));
			
			DismantlingDetailStruct.getInstance().infoList.add(infoMap);
			

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
