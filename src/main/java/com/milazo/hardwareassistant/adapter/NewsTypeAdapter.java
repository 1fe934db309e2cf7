package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.NewsTypeStruct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News channel grid. Each cell shows the channel title; tapping it sends an empty message whose
 * what is the cell's position to the given handler.
 */
public class NewsTypeAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;
	private Handler handler;
	private String textKey;

	public NewsTypeAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext, Handler handler) {
		this(infoList, mContext, handler, NewsTypeStruct.getInstance().title);
	}

	/** The same grid, showing each entry's textKey. */
	protected NewsTypeAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext, Handler handler, String textKey) {
		this.textKey = textKey;
		this.infoList = infoList;
		this.mContext = mContext;
		this.handler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newstype_list_item, null, false);
			holder.newstype_list_item_text = (TextView) convertView.findViewById(R.id.newstype_list_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (infoList != null && holder.newstype_list_item_text != null) {
			holder.newstype_list_item_text.setText(infoList.get(position).get(textKey));
		}
		// The listener is set on every bind, so a recycled cell reports its new position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView newstype_list_item_text;
	}
}
