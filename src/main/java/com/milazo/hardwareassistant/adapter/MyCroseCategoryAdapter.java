package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Course category rows (maps from CourseCategoryParse); each row shows the category "name".
 */
public class MyCroseCategoryAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;

	public MyCroseCategoryAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.category_list_item, null, false);
			holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (infoList != null && holder.category_name != null) {
			holder.category_name.setText(infoList.get(position).get("name"));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView category_name;
	}
}
