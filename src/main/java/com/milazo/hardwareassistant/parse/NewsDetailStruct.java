/*
 * Singleton holding the article list that NewsDetailParse fills, plus key-name fields. Each key
 * field's value equals its own name, so parsed maps are read by the same strings as the JSON
 * fields.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailStruct {
	/**
	 * Null until NewsDetailParse.getData assigns it; each parse replaces the whole list.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	protected static NewsDetailStruct sInstance = null;
	private NewsDetailStruct() {}
	public static NewsDetailStruct getInstance() {
		if (sInstance == null) {
			sInstance = new NewsDetailStruct();
		}
		
		return sInstance;
	}
	public String id = "id";
	public String subject = "subject";
	public String summary = "summary";
	public String time_publish = "time_publish";
	public String category = "category"; 
	public String channel = "channel";
	public String author = "author";
	public String image = "image";
	public String recommended = "recommended";
	public String content = "content";
	public String channel_title = "channel_title";
	public String channel_slug = "channel_slug";
	public String channel_url = "channel_url";
	public String category_title = "category_title";
	public String category_slug = "category_slug";
	public String thumb = "thumb";
	public String url = "url";
}
