/*
 * Holds one lazily created shared instance with a list of string maps and the key names for
 * reading those maps. getInstance builds the instance on its first call and returns that same
 * object on later calls.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class DismantlingListStruct {
	protected static DismantlingListStruct sInstance = null;
	private DismantlingListStruct() {}
	public static DismantlingListStruct getInstance() {
		if (sInstance == null) {
			sInstance = new DismantlingListStruct();
		}
		
		return sInstance;
	}
	
	/**
	 * Stays null until some caller assigns a list, so readers must not assume it exists before
	 * then.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	public String id = "id";
	public String categoryId = "categoryId";
	public String categoryName = "categoryName";
	public String title = "title";
	public String url = "url";
	public String author = "author";
	public String createdDate = "createdDate";
	public String published = "published";
	public String summary = "summary";
	public String cover = "cover";
	
}
