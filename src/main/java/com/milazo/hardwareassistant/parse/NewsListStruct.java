/*
 * Singleton holding the news list that NewsListParse fills and the key names for its maps. Each
 * key field's value equals its name, matching the JSON field names.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListStruct {
	protected static NewsListStruct sInstance = null;
	private NewsListStruct() {}
	public static NewsListStruct getInstance() {
		if (sInstance == null) {
			sInstance = new NewsListStruct();
		}
		
		return sInstance;
	}
	
	/**
	 * Null until NewsListParse.getData assigns it.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	public String id = "id";
	public String subject = "subject";
	public String summary = "summary";
	public String time_publish = "time_publish";
	public String category = "category";
	public String channel = "channel";
	public String author = "author";
	public String image = "image";
	public String recommended = "recommended";
	public String channel_title = "channel_title";
	public String channel_slug = "channel_slug";
	public String channel_url = "channel_url";
	public String category_title = "category_title";
	public String category_slug = "category_slug";
	public String url = "url";
}
