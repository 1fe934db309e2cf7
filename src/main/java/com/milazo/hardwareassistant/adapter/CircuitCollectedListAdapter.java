/*
 * Feeds a list view with rows for saved circuit entries, each row a map from string keys to
 * values. The constructor builds a Volley image loader backed by a small in-memory bitmap cache.
 * getView binds one map per row to a reused circuit_list_item layout: an image fetched by URL, a
 * title, the description shown in the author slot, and a creation time. Row views are inflated
 * once, and their child views are kept in a tag holder so recycled rows skip the lookups.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CircuitCollectedListAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;
	private ImageLoader imageLoader;
	
	public CircuitCollectedListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext)
	{
		super();
		this.infoList = infoList;
		this.mContext = mContext;
		
		// Each adapter instance gets its own request queue, built on the context given to the
		// constructor.
		RequestQueue mQueue = Volley.newRequestQueue(mContext);
		
		// With the default entry size of one, the cache holds at most 20 bitmaps under the
		// loader's own keys and drops the least recently used one past that.
		final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache()
		{
			@Override
            public void putBitmap(String key, Bitmap value)
            {
	            lruCache.put(key, value);
            }
			
			@Override
            public Bitmap getBitmap(String key)
            {
	            return lruCache.get(key);
            }
		};
		imageLoader = new ImageLoader(mQueue, imageCache);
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
		// The position doubles as the id, so ids follow list order rather than the data.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circuit_list_item, null, false);
			
			holder.circuit_list_item_img = (NetworkImageView) convertView.findViewById(R.id.circuit_list_item_img);
			holder.circuit_list_item_title = (TextView) convertView.findViewById(R.id.circuit_list_item_title);
			holder.circuit_list_item_author = (TextView) convertView.findViewById(R.id.circuit_list_item_author);
			holder.circuit_list_item_time = (TextView) convertView.findViewById(R.id.circuit_list_item_time);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infoList != null)
		{
			// Each view is null-checked, so a layout lacking one of the ids still binds the rest.
			if (holder.circuit_list_item_img != null)
			{
				holder.circuit_list_item_img.setImageUrl(infoList.get(position).get("image"), imageLoader);
				
			}
			if (holder.circuit_list_item_title != null)
			{
				holder.circuit_list_item_title.setText(infoList.get(position).get("title"));
			}
			if (holder.circuit_list_item_author != null)
			{
				holder.circuit_list_item_author.setText(infoList.get(position).get("description"));
			}
			if (holder.circuit_list_item_time != null)
			{
				// The created value is in seconds, and appending three zeros turns it into
				// milliseconds, so "120" becomes 120000. The value must be all digits: a missing
				// key gives "null000" and parseLong throws.
				long time = Long.parseLong(infoList.get(position).get("created") + "000");
				holder.circuit_list_item_time.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString());
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		NetworkImageView circuit_list_item_img;
		TextView circuit_list_item_title;
		TextView circuit_list_item_author;
		TextView circuit_list_item_time;
		
	}
}
