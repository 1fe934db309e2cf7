/*
 * Binds fetched news items, each a string map, to rows showing a marker, a title, a channel title
 * and a publish time. The map keys are read from fields of the NewsListStruct singleton rather
 * than written as literals, so each row's map must use those keys. The marker and the title color
 * depend on the static IndustryInfoActivity.pull_flag, which is read at bind time, so changing
 * that flag affects only rows bound afterwards. Views are reused via a ViewHolder tag.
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

import com.milazo.hardwareassistant.IndustryInfoActivity;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.NewsListStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;

	public NewsListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext) {
		this.infoList = infoList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return infoList == null ? 0 : infoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's whole map, keyed by the NewsListStruct field values.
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
				// Only a set pull_flag changes the marker; with the flag clear, the marker keeps
				// whatever visibility the layout or a recycled row gave it.
				if (IndustryInfoActivity.pull_flag)
				{
					holder.news_list_item_point.setVisibility(View.VISIBLE);
				}
			}
			if (holder.news_list_item_title != null) {
				if (IndustryInfoActivity.pull_flag)
				{
					// The title text below is set in either case; only its color depends on the
					// flag.
					holder.news_list_item_title.setTextColor(mContext.getResources().getColor(R.color.text_black));
				}
				
				holder.news_list_item_title.setText(infoList.get(position).get(NewsListStruct.getInstance().subject));
			}
			if (holder.news_list_item_tag != null) {
				holder.news_list_item_tag.setText(infoList.get(position).get(NewsListStruct.getInstance().channel_title));
			}
			// The publish time must be whole seconds written as digits; a missing key gives
			// "null000", and parseLong then throws NumberFormatException.
			if (holder.news_list_item_time != null) {
				// time_publish is in seconds; append "000" to get milliseconds
				long publishTime = Long.parseLong(infoList.get(position).get(NewsListStruct.getInstance().time_publish)+"000");
				holder.news_list_item_time.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", publishTime).toString());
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
