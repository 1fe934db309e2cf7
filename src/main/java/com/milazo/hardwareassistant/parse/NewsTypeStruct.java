/*
 * Singleton holding the category list that NewsTypeParse fills and the key names used to read it.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsTypeStruct {
	protected static NewsTypeStruct sInstance = null;
	private NewsTypeStruct() {}
	public static NewsTypeStruct getInstance() {
		if (sInstance == null) {
			sInstance = new NewsTypeStruct();
		}
		
		return sInstance;
	}
	
	/**
	 * Null until NewsTypeParse.getData assigns it; each maps holds title and slug.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	public String id = "id";
	public String title = "title";
	public String active = "active";
	public String name = "name";
	public String theme = "theme";
	public String time_created = "time_created";
	public String time_updated = "time_updated";
	public String slug = "slug";
	public String logo = "logo";
	public String url = "url";
}
