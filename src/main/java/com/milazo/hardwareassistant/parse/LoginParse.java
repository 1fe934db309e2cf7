/*
 * Parses a login response object into one string map and puts it in the LoginStruct singleton's
 * list. The authentication value is always stored. The token and the user's uid, nickname and
 * avatar are added only when authentication is the text "true".
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParse {
	private HashMap<String,String> infoMap;
	private String dataStr = "";
	
	public LoginParse(String str) {
		dataStr = str;
	}
	public void getData() {
		LoginStruct.getInstance().infoList = new ArrayList<HashMap<String,String>>();

		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			infoMap = new HashMap<String,String>();
			String authentication  = jsonObj.getString("authentication");
			infoMap.put(LoginStruct.getInstance().authentication, authentication);
			// The comparison is exact and case-sensitive, so any other value skips the token and
			// user fields.
			if (authentication.equals("true")) {
				infoMap.put(LoginStruct.getInstance().token, jsonObj.getString("token"));
				JSONObject userObj = jsonObj.getJSONObject("user");
				infoMap.put(LoginStruct.getInstance().uid, userObj.getString("uid"));
				infoMap.put(LoginStruct.getInstance().nickname, userObj.getString("nickname"));
				infoMap.put(LoginStruct.getInstance().avatar, userObj.getString("avatar"));
			}
			// The map is added only after every read succeeded, so a missing token or user field
			// leaves the list empty.
			LoginStruct.getInstance().infoList.add(infoMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
