package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared holder filled by DismantlingRecommendedParse; each String field is a map key equal to its
 * own name.
 */
public class DismantlingRecommendedStruct {
	protected static DismantlingRecommendedStruct sInstance = null;
	private DismantlingRecommendedStruct() {}
	public static DismantlingRecommendedStruct getInstance() {
		if (sInstance == null) {
			sInstance = new DismantlingRecommendedStruct();
		}
		
		return sInstance;
	}
	
	/**
	 * Null until the first getData call assigns a new list.
	 */
	public ArrayList<HashMap<String, String>> infoList;
	public String id = "id";
	public String categoryId = "categoryId";
	public String categoryName = "categoryName";
	public String title = "title";
	public String url = "url";
	public String author = "author";
	public String createdDate = "createdDate";
	public String summary = "summary";
	public String cover = "cover";
	
}
