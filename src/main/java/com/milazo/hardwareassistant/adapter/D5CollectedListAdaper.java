/*
 * Shows saved entries in more_d5_list_item rows, each built from a string map read by literal
 * keys. The title goes in the title view and the type view is hidden. The content view joins a
 * fixed manufacturer label, the description and the formatted creation time. Row views are
 * inflated once and reused through a tag-held holder.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;

import java.util.ArrayList;
import java.util.HashMap;

public class D5CollectedListAdaper extends BaseAdapter
{
	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;
	
	public D5CollectedListAdaper(ArrayList<HashMap<String, String>> infoList, Context mContext)
	{
		super();
		this.infoList = infoList;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount()
	{
		return (infoList == null) ? 0 : infoList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return (infoList == null) ? null : infoList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.more_d5_list_item, null, false);
			
			holder.more_d5_list_title = (TextView) convertView.findViewById(R.id.more_d5_list_title);
			holder.more_type = (TextView) convertView.findViewById(R.id.more_type);
			holder.more_d5_list_content = (TextView) convertView.findViewById(R.id.more_d5_list_content);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infoList != null)
		{
			if (holder.more_d5_list_title != null)
			{
				holder.more_d5_list_title.setText(infoList.get(position).get("title"));
			}
			if (holder.more_type != null)
			{
				// INVISIBLE rather than GONE keeps the view's space, so the row layout does not
				// shift.
				holder.more_type.setVisibility(View.INVISIBLE);
			}
			if (holder.more_d5_list_content != null)
			{
				// The created value is in seconds and gets three zeros appended to become
				// milliseconds, so "120" turns into 120000. A missing value makes parseLong throw.
				long time = Long.parseLong(infoList.get(position).get("created") + "000");
				// Six spaces separate the description from the time, which is formatted in the
				// device's default time zone.
				holder.more_d5_list_content.setText("厂商:"+infoList.get(position).get("description") + "      " +DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString());
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView more_d5_list_title;
		TextView more_type;
		TextView more_d5_list_content;
	}
}
