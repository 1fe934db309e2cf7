/*
 * Fills news_list_item rows from a list of string maps whose keys are the field names held by the
 * DismantlingListStruct singleton. Each bind reads the static
 * DismantlingDvaluationActivity.pull_flag. When the flag is set, the point image is shown and the
 * title is drawn in the text_black color; when it is clear, both keep whatever the recycled view
 * had. The tag shows the category name, or the dismantling_jy string if the map has none. The time
 * shows the created date, falling back to the "published" entry. Row views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.hardwareassistant.DismantlingDvaluationActivity;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.DismantlingListStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class DismantlingListAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String,String>> infoList = null;
	private Context mContext;

	public DismantlingListAdapter(ArrayList<HashMap<String,String>> infoList , Context mContext){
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null, false);
			holder.news_list_item_point = (ImageView)convertView.findViewById(R.id.news_list_item_point);
			holder.news_list_item_title = (TextView)convertView.findViewById(R.id.news_list_item_title);
			holder.news_list_item_tag = (TextView)convertView.findViewById(R.id.news_list_item_tag);
			holder.news_list_item_time = (TextView)convertView.findViewById(R.id.news_list_item_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(infoList != null){
			// This only ever sets VISIBLE; a false flag leaves the point's visibility as the row
			// last had it.
			if(holder.news_list_item_point != null && DismantlingDvaluationActivity.pull_flag){
				holder.news_list_item_point.setVisibility(View.VISIBLE);
			}
			if(holder.news_list_item_title != null){
				if(DismantlingDvaluationActivity.pull_flag){
					
					holder.news_list_item_title.setTextColor(mContext.getResources().getColor(R.color.text_black));
				}
				// The key is looked up on the singleton at each bind, so the maps must use the
				// same key strings the struct holds.
				holder.news_list_item_title.setText(infoList.get(position).get(DismantlingListStruct.getInstance().title));
			}
			if(holder.news_list_item_tag != null){
				String category = infoList.get(position).get(DismantlingListStruct.getInstance().categoryName);
				if(category != null){
					holder.news_list_item_tag.setText(category);
				}else{
					// A missing category name, not an empty one, selects the fallback string; an
					// empty category shows as blank.
					holder.news_list_item_tag.setText(R.string.dismantling_jy);
				}
			}
			if(holder.news_list_item_time != null){	
				String createdDate = infoList.get(position).get(DismantlingListStruct.getInstance().createdDate);
				if(createdDate != null){
					holder.news_list_item_time.setText(createdDate);
				}else{
					// A map with neither date key passes null, which TextView shows as empty text.
					holder.news_list_item_time.setText(infoList.get(position).get("published"));
				}
			}
		}
		return convertView;
	}

	private class ViewHolder{
		ImageView news_list_item_point;
		TextView news_list_item_title;
		TextView news_list_item_tag;
		TextView news_list_item_time;
	}
}
