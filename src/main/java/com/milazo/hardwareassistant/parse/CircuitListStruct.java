/*
 * Lazily created singleton that holds the latest circuit summary list and the key strings for its
 * maps. Each key field holds the same text as its JSON name, and the list is null until
 * CircuitListParse.getData first runs.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class CircuitListStruct {

	protected static CircuitListStruct sInstance;

	public ArrayList<HashMap<String, String>> infoList;

	public String id = "id";
	public String author = "author";
	public String category = "category";
	public String iconUrl = "iconUrl";
	public String title = "title";
	public String summary = "summary";
	public String createddate = "createddate";

	private CircuitListStruct() {
	}

	public static CircuitListStruct getInstance() {
		if (sInstance == null) {
			sInstance = new CircuitListStruct();
		}
		return sInstance;
	}

}
