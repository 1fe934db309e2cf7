/*
 * Adapts a list of circuit records, each a map of strings, to rows of the circuit_list_item layout
 * for a list view. Field keys come from the CircuitListStruct singleton, so the map keys must
 * match the names it holds. The constructor wires a Volley image loader to a 20-entry in-memory
 * bitmap cache for the row icons. getView reuses row views through a tag-held holder, then fills
 * in the icon, title, author and a trimmed timestamp.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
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
import com.milazo.hardwareassistant.ReferenceCircuitActivity;
import com.milazo.hardwareassistant.parse.CircuitListStruct;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电路列表
 */
public class CircuitListAdapter extends BaseAdapter
{
	/**
	 * These are the rows to show; getCount and getView treat null as an empty list.
	 */
	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;
	private ImageLoader imageLoader;
	
	public CircuitListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext)
	{
		super();
		this.infoList = infoList;
		this.mContext = mContext;
		
		RequestQueue mQueue = Volley.newRequestQueue(mContext);
		
		// The cache counts entries, not bytes: up to 20 bitmaps are kept per adapter, and the
		// least recently used is dropped first.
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
			// A recycled row already carries the holder set by the inflation branch above.
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infoList != null)
		{
			if (holder.circuit_list_item_img != null)
			{
				holder.circuit_list_item_img.setImageUrl(infoList.get(position).get(CircuitListStruct.getInstance().iconUrl), imageLoader);
			}
			if (holder.circuit_list_item_title != null)
			{
				// The title colour is forced to text_black only while
				// ReferenceCircuitActivity.pull_flag is set. Otherwise the row keeps whatever
				// colour it had, which for a recycled row is the colour last given to it.
				if (ReferenceCircuitActivity.pull_flag)
				{
					holder.circuit_list_item_title.setTextColor(mContext.getResources().getColor(R.color.text_black));
				}
				holder.circuit_list_item_title.setText(infoList.get(position).get(CircuitListStruct.getInstance().title));
			}
			if (holder.circuit_list_item_author != null)
			{
				holder.circuit_list_item_author.setText(infoList.get(position).get(CircuitListStruct.getInstance().author));
			}
			if (holder.circuit_list_item_time != null)
			{
				// The date string is expected in a form like yyyy-MM-ddTHH:mm:ss+hh:mm. Cutting at
				// the first plus drops the offset, and replacing T gives yyyy-MM-dd HH:mm:ss. If
				// the value has no plus, indexOf returns -1 and substring throws.
				String time = infoList.get(position).get(CircuitListStruct.getInstance().createddate);
				time = time.substring(0, time.indexOf("+"));
				holder.circuit_list_item_time.setText(time.replace("T", " "));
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
