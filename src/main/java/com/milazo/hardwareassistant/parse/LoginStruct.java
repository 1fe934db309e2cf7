/*
 * Shared singleton holding the login result list and its key names. LoginParse replaces infoList
 * on each parse and puts at most one map in it.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginStruct {
	protected static LoginStruct sInstance = null;
	private LoginStruct() {}
	public static LoginStruct getInstance() {
		if (sInstance == null) {
			sInstance = new LoginStruct();
		}
		
		return sInstance;
	}
	
	public ArrayList<HashMap<String, String>> infoList;
	public String authentication = "authentication";
	public String uid = "uid";
	public String nickname = "nickname";
	public String username = "username";
	public String email = "email";
	public String avatar = "avatar";
	public String token = "token";
}
