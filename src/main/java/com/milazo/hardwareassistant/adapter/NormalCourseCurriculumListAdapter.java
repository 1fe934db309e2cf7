/*
 * Builds a chapter list in which each row shows a numbered chapter heading and a nested list of
 * that chapter's lectures. Chapters come from infoList and lectures from lecturesinfoList, matched
 * by index. For each bound row, a new NormalCourseCurriculumChildListAdapter is created over the
 * lecture list at that index and set on the row's nested MyListView.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.parse.CurriculumStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class NormalCourseCurriculumListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infoList;
	private ArrayList<ArrayList<HashMap<String, String>>> lecturesinfoList;
	private Context mContext;
	
	public NormalCourseCurriculumListAdapter(ArrayList<HashMap<String, String>> infoList, ArrayList<ArrayList<HashMap<String, String>>> lecturesinfoList, Context mContext) {
		this.infoList = infoList;
		this.lecturesinfoList = lecturesinfoList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count follows the chapters only, so the lecture list may be shorter.
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList == null ? null : infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.normalcourse_curriculum_list_item, null, false);
			holder.curriculum_list_parent_title = (TextView) convertView.findViewById(R.id.normalcourse_list_parent_title);
			holder.curriculum_childlist = (MyListView) convertView.findViewById(R.id.normalcourse_curriculum_childlist);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (infoList != null) {
			if (holder.curriculum_list_parent_title != null) {
				// The chapter number is position + 1, so the first row gets number 1; it fills the
				// moore8_chapter_pointer format string, and the chapter title from the map is
				// appended after it.
				holder.curriculum_list_parent_title.setText(String.format(mContext.getResources().getString(R.string.moore8_chapter_pointer), position + 1) + infoList.get(position).get(CurriculumStruct.getInstance().title));
			}
			// The size check skips the nested adapter for chapters past the end of the lecture
			// groups, which avoids an IndexOutOfBoundsException; lecturesinfoList itself must not
			// be null.
			if (holder.curriculum_childlist != null && lecturesinfoList.size() > position) {
				NormalCourseCurriculumChildListAdapter adp= new NormalCourseCurriculumChildListAdapter(lecturesinfoList.get(position), mContext);
				holder.curriculum_childlist.setAdapter(adp);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView curriculum_list_parent_title;
		MyListView curriculum_childlist;
	}
}
