/*
 * Parses a page of comments into CommentListStruct: an optional average rating, one map per
 * comment (rating, content, relative time, user name and 100x100 avatar), and the total count from
 * pagination. getData must run before the struct is read.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParse {
	
	private HashMap<String, String> infoMap;
	private String dataStr;
	public CommentListParse(String dataStr){
		this.dataStr=dataStr;
	}
	/**
	 * Only the comment list is reset here. avg_rating and total are overwritten only when this
	 * response supplies them, so otherwise they keep the previous page's values.
	 */
	public void getData(){
		CommentListStruct.getInstance().infoList=new ArrayList<HashMap<String,String>>();
		try {
			
			JSONObject jsonObj = new JSONObject(this.dataStr);
			
			//取出avg_ratting
			if(jsonObj.has("avg_rating")){
			CommentListStruct.getInstance().avg_rating = jsonObj.getString("avg_rating");
			}
			
			
			
			// When "data" is an empty string the loop is skipped and the list stays empty, but
			// pagination is still read below.
			if(!jsonObj.getString("data").equals("")){
			
			JSONArray jArray=jsonObj.getJSONArray("data");
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject dataObj = (JSONObject) jArray.get(i);
				infoMap = new HashMap<String, String>();
				
				infoMap.put(CommentListStruct.getInstance().rating, dataObj.getString("rating"));
				infoMap.put(CommentListStruct.getInstance().content, dataObj.getString("content"));
				infoMap.put(CommentListStruct.getInstance().created_relative, dataObj.getString("created_relative"));
			
				// The user name sits under user, and the avatar is one level deeper under
				// user.images. A comment missing either of these throws and ends parsing for the
				// rest of the page.
				JSONObject userObj= dataObj.getJSONObject("user");
				infoMap.put(CommentListStruct.getInstance().user_name, userObj.getString("user_name"));
				
				JSONObject imgObj = userObj.getJSONObject("images");
				infoMap.put(CommentListStruct.getInstance().img_100x100, imgObj.getString("img_100x100"));
				
				CommentListStruct.getInstance().infoList.add(infoMap);
				
			}
			
			}
			
			
			//取出pagination
			JSONObject paginationObj= jsonObj.getJSONObject("pagination");
			CommentListStruct.getInstance().total= paginationObj.getString("total");
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
