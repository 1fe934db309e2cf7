/*
 * Binds a list of object maps to more_d5_list_item rows, one row per map. Each row shows the
 * "name" entry as the title, the "more_type" entry as a tag, and the "m_name" entry after a fixed
 * label. Rows are recycled through a ViewHolder kept in the view's tag, and every bind rewrites
 * all three fields.
 */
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

public class MoreD5ListAdaper extends BaseAdapter {
	private ArrayList<HashMap<String,Object>> infoList = null;
	private Context mContext;

	public MoreD5ListAdaper(ArrayList<HashMap<String,Object>> infoList , Context mContext){
		this.infoList = infoList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return infoList==null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList==null ? null : infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.more_d5_list_item, null, false);
			holder.more_d5_list_title = (TextView)convertView.findViewById(R.id.more_d5_list_title);
			holder.more_type = (TextView)convertView.findViewById(R.id.more_type);
			holder.more_d5_list_content = (TextView)convertView.findViewById(R.id.more_d5_list_content);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(infoList != null){
			if(holder.more_d5_list_title != null){				
				// Values are stored as Object, so the "name" and "more_type" entries must hold
				// Strings or the cast fails.
				holder.more_d5_list_title.setText((String)infoList.get(position).get("name"));
			}
			if(holder.more_type != null){
				String type = (String) infoList.get(position).get("more_type");
				// An empty type clears the text and hides the label with INVISIBLE, which keeps
				// its space so rows stay aligned. Any other value is shown and made visible again,
				// undoing the hiding on a recycled row.
				if(type.equals("")){
					holder.more_type.setText("");
					holder.more_type.setVisibility(View.INVISIBLE);
				}else{
					holder.more_type.setText(type);
					holder.more_type.setVisibility(View.VISIBLE);
				}
				
			}
			if(holder.more_d5_list_content != null){
				// The value is joined by string concatenation, so any object type works here, and
				// a missing entry prints as null after the label.
				holder.more_d5_list_content.setText("厂商:"+infoList.get(position).get("m_name"));
			}
		}
		return convertView;
	}

	private class ViewHolder{
		TextView more_d5_list_title;
		TextView more_type;
		TextView more_d5_list_content;
	}
}
