/*
 * Lazily created singleton holding the latest course list and the keys for its flat per-course
 * maps. Most keys match their JSON names, but progress_title holds the next lecture's title so it
 * stays apart from title. The list is null until CourseParse.getData runs.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseStruct {

	protected static CourseStruct sInstance;

	public ArrayList<HashMap<String, String>> infoList;
	


	public String id = "id";
	public String title = "title";
	public String price = "price";
	public String avg_rating ="avg_rating";
	public String num_subscribers = "num_subscribers";
	public String ongoing = "ongoing";
	public String user_name = "user_name";
	public String img_100x100 = "img_100x100";
	public String img_480x270="img_480x270";
	public String progress_title = "progress_title";
	public String num_lectures="num_lectures";
	public String lecture_index="lecture_index";

	private CourseStruct() {
	}

	public static CourseStruct getInstance() {
		if (sInstance == null) {
			sInstance = new CourseStruct();
		}
		return sInstance;
	}

}
