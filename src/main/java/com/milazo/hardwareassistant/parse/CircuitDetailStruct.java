/*
 * Lazily created singleton that holds the latest parsed circuit detail lists and the string keys
 * used in their maps. images_title and attachments_title are both "title", and they do not collide
 * because each list has its own maps. The lists stay null until CircuitDetailParse.getData runs.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class CircuitDetailStruct {

	protected static CircuitDetailStruct sInstance;

	public ArrayList<HashMap<String, String>> infoList;
	public ArrayList<HashMap<String, String>> imagesList;
	public ArrayList<HashMap<String, String>> attachmentsList;

	public String id = "id";
	public String author = "author";
	public String category = "category";
	public String title = "title";
	public String content = "content";
	public String createddate = "createddate";
	public String isFavorite = "isFavorite";
	public String link = "link";
	
	public String images_title = "title";
	public String images_imageUrl = "imageUrl";
	
	public String attachments_title = "title";
	public String attachments_imageUrl = "imageUrl";

	private CircuitDetailStruct() {
	}

	/**
	 * Creates the instance on the first call and hands that same instance to every later caller.
	 */
	public static CircuitDetailStruct getInstance() {
		if (sInstance == null) {
			sInstance = new CircuitDetailStruct();
		}
		return sInstance;
	}

}
