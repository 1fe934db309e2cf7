/*
 * Singleton holding the list that Moore8LoginParse fills, plus the key names for reading it.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class Moore8LoginStruct {
	protected static Moore8LoginStruct sInstance = null;
	private Moore8LoginStruct() {}
	public static Moore8LoginStruct getInstance() {
		if (sInstance == null) {
			sInstance = new Moore8LoginStruct();
		}
		
		return sInstance;
	}
	
	/**
	 * Null until Moore8LoginParse.getData assigns it.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	public String authentication = "authentication";
	public String nick_name = "nick_name";
	public String avatar = "avatar";

}
