/*
 * Reads the authentication field from a login response into a single map in the Moore8LoginStruct
 * singleton's list, replacing any earlier result.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Moore8LoginParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";
	
	public Moore8LoginParse(String str) {
		dataStr = str;
	}
	public void getData() {
		Moore8LoginStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			infoMap = new HashMap<String,String>();
			infoMap.put(Moore8LoginStruct.getInstance().authentication, jsonObj.getString("authentication"));
			// Added only if authentication was present; otherwise the list is left empty.
			Moore8LoginStruct.getInstance().infoList.add(infoMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
