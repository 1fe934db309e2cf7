/*
 * Parses a JSON array of chapters into two parallel lists on CurriculumStruct. infoList gets one
 * map per chapter (id, title, index), and lecturesinfoList gets, at the same position, the list of
 * that chapter's lecture maps. unit_num is reset to zero and then summed across chapters, and
 * getData must run before any of these are read.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumParse {
	private HashMap<String, String> infoMap;
	/**
	 * Scratch fields for the chapter being parsed. Each is replaced with a new object before use,
	 * so lists already handed to the struct are not changed by later chapters.
	 */
	private ArrayList<HashMap<String, String>> lecturesinfoList;
	private HashMap<String, String> lecturesinfoMap;
	private String dataStr;
	public CurriculumParse(String dataStr){
		this.dataStr=dataStr;
	}
	/**
	 * A JSONException is printed and ends parsing. Chapters finished before it remain, and
	 * unit_num covers only those chapters.
	 */
	public void getData(){
		
		CurriculumStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		CurriculumStruct.getInstance().lecturesinfoList=new ArrayList<ArrayList<HashMap<String,String>>>();
		
		CurriculumStruct.getInstance().unit_num=0;
		
		try {
			JSONArray infoArray=new JSONArray(this.dataStr);
			for (int i = 0; i < infoArray.length(); i++) {
				infoMap = new HashMap<String, String>();
				JSONObject obj=infoArray.getJSONObject(i);
				infoMap.put(CurriculumStruct.getInstance().id, obj.getString("id"));
				infoMap.put(CurriculumStruct.getInstance().title, obj.getString("title"));
				infoMap.put(CurriculumStruct.getInstance().index, obj.getString("index"));
				
				// The lectures value is parsed again from its text form, which gives a JSONArray
				// whether the stored value is an array or a string holding one.
				JSONArray lecturesArray=new JSONArray(obj.get("lectures").toString());
				//取出lectures下的所有item
				lecturesinfoList=new ArrayList<HashMap<String, String>>();
				for (int j = 0; j < lecturesArray.length(); j++) {
					lecturesinfoMap = new HashMap<String, String>();
					JSONObject lecturesobj=lecturesArray.getJSONObject(j);
					lecturesinfoMap.put(CurriculumStruct.getInstance().lectures_id, lecturesobj.getString("id"));
					lecturesinfoMap.put(CurriculumStruct.getInstance().lectures_title, lecturesobj.getString("title"));
					lecturesinfoMap.put(CurriculumStruct.getInstance().sort_order, lecturesobj.getString("sort_order"));
					lecturesinfoMap.put(CurriculumStruct.getInstance().asset_type, lecturesobj.getString("asset_type"));
					lecturesinfoMap.put(CurriculumStruct.getInstance().context_info, lecturesobj.getString("context_info"));
					lecturesinfoMap.put(CurriculumStruct.getInstance().completion_ratio, lecturesobj.getString("completion_ratio"));
					//以下获取playcode
					if(lecturesobj.has("asset")&&!lecturesobj.isNull("asset")){
						JSONObject assetObj=lecturesobj.getJSONObject("asset");
						if(assetObj.has("video")){
							JSONObject videoObj=assetObj.getJSONObject("video");
							if(videoObj.has("provider")){
								JSONObject providerObj=videoObj.getJSONObject("provider");
								lecturesinfoMap.put(CurriculumStruct.getInstance().playcode, providerObj.getString("playcode"));
							}
						}
					}
					
					lecturesinfoList.add(lecturesinfoMap);
					
				}
				
				// This counts lectures, not chapters, and runs only after the whole chapter
				// parsed; the chapter is added with its lectures, so both lists stay aligned.
				CurriculumStruct.getInstance().unit_num=CurriculumStruct.getInstance().unit_num+lecturesArray.length();
				CurriculumStruct.getInstance().infoList.add(infoMap);
				CurriculumStruct.getInstance().lecturesinfoList.add(lecturesinfoList);
				
				
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
