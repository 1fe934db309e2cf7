/*
 * Supplies rows to a list widget, each showing a tool name, an icon and a background color taken
 * from three parallel collections at the same index. The row count and getItem come from the color
 * list alone, so the name and icon arrays must be at least as long as it. getView inflates a row
 * once and caches its child views in a ViewHolder stored as the view's tag, so a recycled row
 * skips the findViewById lookups.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {

	private String[] toolNameList;
	private int[] toolImgIDList;
	private ArrayList<Integer> toolBgColorList;
	private Context mContext;

	public MyListAdapter(String[] toolNameList, int[] toolImgIDList, ArrayList<Integer> toolBgColorList, Context mContext) {
		this.toolNameList = toolNameList;
		this.toolImgIDList = toolImgIDList;
		this.toolBgColorList = toolBgColorList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null color list yields an empty list rather than an error.
		return toolBgColorList == null ? 0 : toolBgColorList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's color as an Integer, not its name or icon.
		return toolBgColorList == null ? null : toolBgColorList.get(position);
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
			// Inflated without a parent, so layout attributes on the layout's root element are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.toollist, null, false);
			holder.toollist_layout = (RelativeLayout) convertView.findViewById(R.id.toollist_layout);
			holder.toollist_text = (TextView) convertView.findViewById(R.id.toollist_text);
			holder.toollist_img = (ImageView) convertView.findViewById(R.id.toollist_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (toolBgColorList != null) {
			if (holder.toollist_layout != null) {
				holder.toollist_layout.setBackgroundColor(toolBgColorList.get(position));
			}
			if (holder.toollist_img != null) {
				holder.toollist_img.setImageResource(toolImgIDList[position]);
			}
			if (holder.toollist_text != null) {
				holder.toollist_text.setText(toolNameList[position]);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout toollist_layout;
		TextView toollist_text;
		ImageView toollist_img;
	}
}
