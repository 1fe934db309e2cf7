package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.CurriculumStruct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lectures of one chapter on the free-course curriculum: "unit n" followed by the lecture title.
 * The rows are not clickable.
 */
public class NormalCourseCurriculumChildListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;

	public NormalCourseCurriculumChildListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext) {
		this.infoList = infoList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.normalcourse_curriculum_childlist_item, null, false);
			holder.normalcourse_curriculum_childlist_title = (TextView) convertView.findViewById(R.id.normalcourse_curriculum_childlist_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (infoList != null && holder.normalcourse_curriculum_childlist_title != null) {
			// The unit number is one-based, like the chapter number of the parent list.
			holder.normalcourse_curriculum_childlist_title.setText(String.format(mContext.getResources().getString(R.string.moore8_unit_pointer), position + 1) + infoList.get(position).get(CurriculumStruct.getInstance().lectures_title));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView normalcourse_curriculum_childlist_title;
	}
}
