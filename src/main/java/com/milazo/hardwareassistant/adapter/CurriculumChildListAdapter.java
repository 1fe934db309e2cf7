/*
 * Binds the lectures of one curriculum section to rows of the curriculum_childlist_item layout,
 * reading each field from a string map under the key names held by the CurriculumStruct singleton.
 * getView reuses row views through a tag-held holder. It then sets the lecture's sort order, a
 * progress icon chosen from its completion ratio, its title, its asset type and its context info.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.CurriculumStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class CurriculumChildListAdapter extends BaseAdapter
{
	/**
	 * These are the lecture rows of a single section; null shows an empty list.
	 */
	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;
	
	public CurriculumChildListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext)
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.curriculum_childlist_item, null, false);
			
			holder.curriculum_childlist_position = (TextView) convertView.findViewById(R.id.curriculum_childlist_position);
			holder.curriculum_childlist_pointer = (ImageView) convertView.findViewById(R.id.curriculum_childlist_pointer);
			holder.curriculum_childlist_title = (TextView) convertView.findViewById(R.id.curriculum_childlist_title);
			holder.curriculum_childlist_asset_type = (TextView) convertView.findViewById(R.id.curriculum_childlist_asset_type);
			holder.curriculum_childlist_context_info = (TextView) convertView.findViewById(R.id.curriculum_childlist_context_info);
			
			convertView.setTag(holder);
		}
		else
		{
			// Recycled rows reuse the holder stored by the inflation branch.
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infoList != null)
		{
			// Fields are null-checked, so the row still binds if the layout omits a view.
			if (holder.curriculum_childlist_position != null)
			{
				holder.curriculum_childlist_position.setText(infoList.get(position).get(CurriculumStruct.getInstance().sort_order));
			}
			if (holder.curriculum_childlist_pointer != null)
			{
				int completion_ratio=0;
				// completion_ratio must be an integer string, since parseInt throws on anything
				// else, null included.
				completion_ratio = Integer.parseInt(infoList.get(position).get(CurriculumStruct.getInstance().completion_ratio));
				int pointerRes=R.drawable.btn_empty;
				// The ratio maps to one of three icons: 0 to 49 gives btn_empty, 50 to 99 gives
				// btn_half, and anything else gives btn_full, whether 100 and above or negative.
				// For example, 75 picks btn_half and 100 picks btn_full.
				if(completion_ratio >=0 && completion_ratio < 50)
					pointerRes=R.drawable.btn_empty;
				else if(completion_ratio >=50 && completion_ratio < 100)
					pointerRes=R.drawable.btn_half;
				else
					pointerRes=R.drawable.btn_full;
				// The icon is set on every bind, so a recycled row never keeps the previous
				// lecture's icon.
				holder.curriculum_childlist_pointer.setImageResource(pointerRes);
			}
			if (holder.curriculum_childlist_title != null)
			{
				holder.curriculum_childlist_title.setText(infoList.get(position).get(CurriculumStruct.getInstance().lectures_title));
			}
			if (holder.curriculum_childlist_asset_type != null)
			{
				holder.curriculum_childlist_asset_type.setText(infoList.get(position).get(CurriculumStruct.getInstance().asset_type));
			}
			if (holder.curriculum_childlist_context_info != null)
			{
				holder.curriculum_childlist_context_info.setText(infoList.get(position).get(CurriculumStruct.getInstance().context_info));
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView curriculum_childlist_position;
		ImageView curriculum_childlist_pointer;
		TextView curriculum_childlist_title;
		TextView curriculum_childlist_asset_type;
		TextView curriculum_childlist_context_info;
	}
}
