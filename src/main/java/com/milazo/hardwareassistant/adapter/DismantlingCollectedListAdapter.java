/*
 * Binds a list of string maps to rows of the news_list_item layout, one row per map, showing each
 * map's "title", "description" and "created" entries. getView inflates a row only when the list
 * passes no recycled view. It caches the row's four child views in a ViewHolder stored as the
 * view's tag, then refills them from the map at that position on every call. The leading point
 * image is hidden in every row bound with a non-null list.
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

public class DismantlingCollectedListAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String,String>> infoList = null;
	private Context mContext;

	public DismantlingCollectedListAdapter(ArrayList<HashMap<String,String>> infoList , Context mContext){
		this.infoList = infoList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows and getView is never asked for
		// one.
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
			// Inflated without a parent; the ListView attaches the returned view itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null, false);
			holder.news_list_item_point = (ImageView)convertView.findViewById(R.id.news_list_item_point);
			holder.news_list_item_title = (TextView)convertView.findViewById(R.id.news_list_item_title);
			holder.news_list_item_tag = (TextView)convertView.findViewById(R.id.news_list_item_tag);
			holder.news_list_item_time = (TextView)convertView.findViewById(R.id.news_list_item_time);
			
			// The tag carries the holder, so a recycled row skips the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(infoList != null){
			if(holder.news_list_item_point != null){
				// Set on each bind, so a recycled row whose point was shown elsewhere is hidden
				// here too.
				holder.news_list_item_point.setVisibility(View.INVISIBLE);
			}
			if(holder.news_list_item_title != null){
				holder.news_list_item_title.setText(infoList.get(position).get("title"));
			}
			if(holder.news_list_item_tag != null){
				holder.news_list_item_tag.setText(infoList.get(position).get("description"));
			}
			if(holder.news_list_item_time != null){				
				// "created" holds seconds; append "000" to get milliseconds
				long time = Long.parseLong(infoList.get(position).get("created") + "000");
				// Example: "1500" becomes 1500000 ms. The "created" entry must hold only digits
				// for the parse to succeed, and DateFormat renders the time in the device's
				// default time zone on a 24-hour clock.
				holder.news_list_item_time.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString());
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
