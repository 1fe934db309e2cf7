/*
 * Parses a JSON array of courses into CourseStruct.infoList, one flat map per course. Values from
 * nested objects (owner, owner.images, images, and the optional progress with its optional
 * next_lecture) are copied up into that same map under CourseStruct keys. Keys whose source is
 * absent are left out, so readers get null for img_100x100, num_lectures, progress_title or
 * lecture_index.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseParse {
	private HashMap<String, String> infoMap;
	private String dataStr;
	public CourseParse(String dataStr){
		this.dataStr=dataStr;
	}
	public void getData(){
		
		CourseStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		
		try {
			JSONArray infoArray=new JSONArray(this.dataStr);
			for (int i = 0; i < infoArray.length(); i++) {
				JSONObject obj=infoArray.getJSONObject(i);
				
				infoMap = new HashMap<String, String>();
				
				infoMap.put(CourseStruct.getInstance().id, obj.getString("id"));
				infoMap.put(CourseStruct.getInstance().title, obj.getString("title"));
				infoMap.put(CourseStruct.getInstance().price, obj.getString("price"));
				infoMap.put(CourseStruct.getInstance().avg_rating, obj.getString("avg_rating"));
				infoMap.put(CourseStruct.getInstance().num_subscribers, obj.getString("num_subscribers"));
				infoMap.put(CourseStruct.getInstance().ongoing, obj.getString("ongoing"));
				
				//owner
				JSONObject ownerObj=new JSONObject(obj.get("owner").toString());
				infoMap.put(CourseStruct.getInstance().user_name, ownerObj.getString("user_name"));
				
				
				JSONObject ownerImagesObj=new JSONObject(ownerObj.get("images").toString());
				if(ownerImagesObj.has("img_100x100")){
				infoMap.put(CourseStruct.getInstance().img_100x100, ownerImagesObj.getString("img_100x100"));
				}
				
				//images
				JSONObject imagesObj=new JSONObject(obj.get("images").toString());
				infoMap.put(CourseStruct.getInstance().img_480x270, imagesObj.getString("img_480x270"));
				
				//progress
				if(obj.has("progress")){
				JSONObject progressObj= new JSONObject(obj.get("progress").toString());
				
				infoMap.put(CourseStruct.getInstance().num_lectures, progressObj.getString("num_lectures"));
				if(progressObj.has("next_lecture")){
				JSONObject next_lectureObj=new JSONObject(progressObj.get("next_lecture").toString());
				// The next lecture's title is stored under progress_title so it does not overwrite
				// the course title.
				infoMap.put(CourseStruct.getInstance().progress_title, next_lectureObj.getString("title"));
				infoMap.put(CourseStruct.getInstance().lecture_index, next_lectureObj.getString("lecture_index"));
				}
				
				}
				
				CourseStruct.getInstance().infoList.add(infoMap);
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
