/*
 * Singleton holding the recommended-article list that RecommendedParse fills and the key names for
 * reading it.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendedStruct {
	protected static RecommendedStruct sInstance = null;
	private RecommendedStruct() {}
	public static RecommendedStruct getInstance() {
		if (sInstance == null) {
			sInstance = new RecommendedStruct();
		}
		
		return sInstance;
	}
	
	/**
	 * Null until RecommendedParse.getData assigns it; each map holds the twelve keys below.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	public String id = "id";
	public String subject = "subject";
	public String summary = "summary";
	public String time_publish = "time_publish";
	public String category = "category";
	public String channel = "channel";
	public String image = "image";
	public String channel_title = "channel_title";
	public String channel_slug = "channel_slug";
	public String category_title = "category_title";
	public String category_slug = "category_slug";
	public String url = "url";
}
