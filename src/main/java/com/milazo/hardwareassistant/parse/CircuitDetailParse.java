/*
 * Turns one JSON object describing a circuit into three lists held on the shared
 * CircuitDetailStruct singleton: one info map, one map per image and one map per attachment. The
 * constructor only keeps the raw text, and getData does the parsing, so it must run before the
 * struct's lists are read. Map keys come from the struct's key fields, and readers look values up
 * with those same fields.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircuitDetailParse {
	private HashMap<String, String> infoMap,imagesMap,attachmentsMap;
	private String dataStr;
	public CircuitDetailParse(String dataStr){
		this.dataStr=dataStr;
	}
	/**
	 * getData replaces all three lists first, so results of an earlier parse are gone even when
	 * this parse fails. A JSONException from bad text or a missing key is printed and stops
	 * parsing, and entries added before it stay in the lists.
	 */
	public void getData(){
		
		CircuitDetailStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		CircuitDetailStruct.getInstance().imagesList=new ArrayList<HashMap<String,String>>();
		CircuitDetailStruct.getInstance().attachmentsList=new ArrayList<HashMap<String,String>>();
		try {
			JSONObject detailObj = new JSONObject(this.dataStr);
			
			infoMap = new HashMap<String, String>();
			
			infoMap.put(CircuitDetailStruct.getInstance().id, detailObj.getString("id"));
			infoMap.put(CircuitDetailStruct.getInstance().title, detailObj.getString("title"));
			infoMap.put(CircuitDetailStruct.getInstance().author, detailObj.getString("author"));
			infoMap.put(CircuitDetailStruct.getInstance().createddate, detailObj.getString("createddate"));
			infoMap.put(CircuitDetailStruct.getInstance().content, detailObj.getString("content"));
			infoMap.put(CircuitDetailStruct.getInstance().link, detailObj.getString("link"));
			
			// The info list holds at most one map, because the top level is a single object.
			CircuitDetailStruct.getInstance().infoList.add(infoMap);
			
			JSONArray imagesArray=detailObj.getJSONArray("images");
			for (int i = 0; i < imagesArray.length(); i++) {
				JSONObject imagesObj = imagesArray.getJSONObject(i);
				imagesMap = new HashMap<String, String>();
				imagesMap.put(CircuitDetailStruct.getInstance().images_title, imagesObj.getString("title"));
				imagesMap.put(CircuitDetailStruct.getInstance().images_imageUrl, imagesObj.getString("imageUrl"));
				CircuitDetailStruct.getInstance().imagesList.add(imagesMap);
			}
			
			// Attachments are read with the same two JSON names as images, "title" and "imageUrl",
			// but are stored under the attachments_ key fields.
			JSONArray attachmentsArray=detailObj.getJSONArray("attachments");
			for (int i = 0; i < attachmentsArray.length(); i++) {
				JSONObject attachmentsObj = attachmentsArray.getJSONObject(i);
				attachmentsMap = new HashMap<String, String>();
				attachmentsMap.put(CircuitDetailStruct.getInstance().attachments_title, attachmentsObj.getString("title"));
				attachmentsMap.put(CircuitDetailStruct.getInstance().attachments_imageUrl, attachmentsObj.getString("imageUrl"));
				CircuitDetailStruct.getInstance().attachmentsList.add(attachmentsMap);
			}
			
			
			
			
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
