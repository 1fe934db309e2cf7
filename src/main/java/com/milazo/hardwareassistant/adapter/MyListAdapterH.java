/*
 * Works like the plain tool list adapter, but each row also has a second text line taken from a
 * parallel string array, shown only when that entry is non-empty. Row count and getItem come from
 * the color list, so the name, second-line and icon arrays must each cover every color index.
 * Views are cached in a ViewHolder tag, and both the visibility of the second line and the title's
 * padding are set on each bind, so a recycled row does not keep another row's layout.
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

public class MyListAdapterH extends BaseAdapter {

	private String[] toolNameList;
	private String[] toolNameUrlList;
	private int[] toolImgIDList;
	private ArrayList<Integer> toolBgColorList;
	private Context mContext;

	public MyListAdapterH(String[] toolNameList, String[] toolNameUrlList, int[] toolImgIDList,
			ArrayList<Integer> toolBgColorList, Context mContext) {
		this.toolNameList = toolNameList;
		this.toolNameUrlList = toolNameUrlList;
		this.toolImgIDList = toolImgIDList;
		this.toolBgColorList = toolBgColorList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return toolBgColorList == null ? 0 : toolBgColorList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's background color as an Integer.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_list_item, null, false);
			holder.findlistitem_layout = (RelativeLayout) convertView.findViewById(R.id.findlistitem_layout);
			holder.findlistitem_text = (TextView) convertView.findViewById(R.id.findlistitem_text);
			holder.findlistitem_text_url = (TextView) convertView.findViewById(R.id.findlistitem_text_url);
			holder.findlistitem_img = (ImageView) convertView.findViewById(R.id.findlistitem_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (toolBgColorList != null) {
			if (holder.findlistitem_layout != null) {
				holder.findlistitem_layout.setBackgroundColor(toolBgColorList.get(position));
			}
			if (holder.findlistitem_img != null) {
				holder.findlistitem_img.setImageResource(toolImgIDList[position]);
			}
			if (holder.findlistitem_text != null) {
				holder.findlistitem_text.setText(toolNameList[position]);
			}
			if (holder.findlistitem_text_url != null) {
				// Entries must be non-null, since equals is called on them; an empty string
				// selects the single-line form.
				if(toolNameUrlList[position].equals("")){
					holder.findlistitem_text_url.setText("");
					holder.findlistitem_text_url.setVisibility(View.GONE);
					// With the second line gone, 15 pixels of top padding push the title down into
					// the space that line would have used.
					holder.findlistitem_text.setPadding(0, 15, 0, 0);
				}
				else{
					holder.findlistitem_text_url.setText(toolNameUrlList[position]);
					holder.findlistitem_text_url.setVisibility(View.VISIBLE);
					// Padding is reset here because a recycled row may still carry the 15-pixel
					// padding from an empty-entry row.
					holder.findlistitem_text.setPadding(0, 0, 0, 0);
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout findlistitem_layout;
		TextView findlistitem_text;
		TextView findlistitem_text_url;
		ImageView findlistitem_img;
	}
}
