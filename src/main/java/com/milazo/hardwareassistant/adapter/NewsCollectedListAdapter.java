/*
 * Feeds a list of collected news items, each a string map, into rows showing a title, a
 * description and a formatted timestamp. getView reuses rows through a ViewHolder tag and reads
 * the keys "title", "description" and "created" from the map at the row's position. The leading
 * marker image is always hidden here, while the news list adapter may show it.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsCollectedListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;

	public NewsCollectedListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext) {
		this.infoList = infoList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole map for the row, so callers can read any of its keys.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null, false);
			holder.news_list_item_point = (ImageView) convertView.findViewById(R.id.news_list_item_point);
			holder.news_list_item_title = (TextView) convertView.findViewById(R.id.news_list_item_title);
			holder.news_list_item_tag = (TextView) convertView.findViewById(R.id.news_list_item_tag);
			holder.news_list_item_time = (TextView) convertView.findViewById(R.id.news_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (infoList != null) {
			if (holder.news_list_item_point != null) {
				// INVISIBLE, unlike GONE, hides the marker but keeps its space in the layout.
				holder.news_list_item_point.setVisibility(View.INVISIBLE);
			}
			if (holder.news_list_item_title != null) {
				holder.news_list_item_title.setText(infoList.get(position).get("title"));
			}
			if (holder.news_list_item_tag != null) {
				holder.news_list_item_tag.setText(infoList.get(position).get("description"));
			}
			// Parsing below needs "created" to hold whole seconds as digits: a missing key yields
			// the string "null000", and Long.parseLong then throws NumberFormatException.
			if (holder.news_list_item_time != null) {
				// "created" is in seconds; append "000" to get milliseconds
				long time = Long.parseLong(infoList.get(position).get("created")+"000");
				// The pattern gives a 24-hour clock with zero-padded fields, so a seconds value of
				// 5 shows as 05.
				holder.news_list_item_time.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString());
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView news_list_item_point;
		TextView news_list_item_title;
		TextView news_list_item_tag;
		TextView news_list_item_time;
	}		
}
