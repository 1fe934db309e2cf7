/*
 * Lazily created singleton with the latest circuit category list and its map keys. The list is
 * null until CircuitTypeParse.getData runs, and each key string equals the JSON name it maps.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class CircuitTypeStruct {

	protected static CircuitTypeStruct sInstance;

	public ArrayList<HashMap<String, String>> infoList;
	
	public String categoryid = "categoryid";
	public String parentcategoryid = "parentcategoryid";
	public String name = "name";
	public String islastlevelnode = "islastlevelnode";

	private CircuitTypeStruct() {
	}

	public static CircuitTypeStruct getInstance() {
		if (sInstance == null) {
			sInstance = new CircuitTypeStruct();
		}
		return sInstance;
	}

}
