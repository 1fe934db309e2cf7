/*
 * Lazily created singleton holding the latest curriculum: a chapter list, a parallel list of
 * lecture lists, and unit_num. Entry i of lecturesinfoList belongs to chapter i of infoList, and
 * lecture id and title keys carry a lectures_ prefix so they are not confused with chapter keys.
 */
package com.milazo.hardwareassistant.parse;

import java.util.ArrayList;
import java.util.HashMap;

public class CurriculumStruct {

	protected static CurriculumStruct sInstance;

	//章infoList
	public ArrayList<HashMap<String, String>> infoList;
	
	//节infoList
	public ArrayList<ArrayList<HashMap<String, String>>> lecturesinfoList;
	

	public String id = "id";
	public String title = "title";
	public String index="index";
	
	public String lectures_id="lectures_id";
	public String lectures_title="lectures_title";
	public String sort_order="sort_order";
	
	public String asset_type="asset_type";
	public String context_info="context_info";
	public String completion_ratio="completion_ratio";
	
	
	public String playcode="playcode";
	
	//章节数量
	public int unit_num=0;

	private CurriculumStruct() {
	}

	public static CurriculumStruct getInstance() {
		if (sInstance == null) {
			sInstance = new CurriculumStruct();
		}
		return sInstance;
	}

}
