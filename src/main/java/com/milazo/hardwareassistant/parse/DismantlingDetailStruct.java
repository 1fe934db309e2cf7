/*
 * Lazily created singleton holding the latest dismantling detail list, which has at most one map,
 * plus its key strings. Each key equals its JSON name, and the list is null until
 * DismantlingDetailParse.getData runs.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class DismantlingDetailStruct {
	
	protected static DismantlingDetailStruct sInstance;

	public ArrayList<HashMap<String, String>> infoList;
	

	public String id = "id";
	public String categoryId = "categoryId";
	public String categoryName="categoryName";
	public String title = "title";
	public String url = "url";
	public String author = "author";
	public String createdDate = "createdDate";
	public String published = "published";
	public String content = "content";


	private DismantlingDetailStruct() {
	}

	public static DismantlingDetailStruct getInstance() {
		if (sInstance == null) {
			sInstance = new DismantlingDetailStruct();
		}
		return sInstance;
	}

}
