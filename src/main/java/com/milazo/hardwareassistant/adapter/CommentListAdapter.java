/*
 * Shows user comments in a list view, one comment_list_item row per map, reading each field under
 * the key named by the CommentListStruct singleton. Avatars load through Volley. Every adapter
 * shares one static request queue but wraps it in its own image loader and 20-entry bitmap cache,
 * so cached avatars are not shared between adapters. getView reuses rows through a tag-held holder
 * and fills in the avatar, relative date, user name, star rating and text.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.CommentListStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, String>> infoList;
	private Context mContext;
	private ImageLoader imageLoader;
	// One request queue for the avatars of every such adapter, made with the first one.
	private static RequestQueue mQueue;
	
	public CommentListAdapter(ArrayList<HashMap<String, String>> infoList, Context mContext)
	{
		super();
		this.infoList = infoList;
		this.mContext = mContext;
		
		// Only the first adapter constructed creates the queue; later ones reuse it whatever
		// context they pass.
		if (mQueue == null)
		{
			// Building the queue on the application context keeps the static queue from holding on
			// to the activity whose context was passed in.
			mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		
		// The cache counts entries, not bytes, so at most 20 avatars stay in memory for this
		// adapter.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, null, false);
			
			holder.comment_list_item_img = (NetworkImageView) convertView.findViewById(R.id.comment_list_item_img);
			holder.comment_list_item_date = (TextView) convertView.findViewById(R.id.comment_list_item_date);
			holder.comment_list_username = (TextView) convertView.findViewById(R.id.comment_list_username);
			holder.comment_list_ratingbar = (RatingBar) convertView.findViewById(R.id.comment_list_ratingbar);
			holder.comment_list_content = (TextView) convertView.findViewById(R.id.comment_list_content);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infoList != null)
		{
			if (holder.comment_list_item_img != null)
			{
			    holder.comment_list_item_img.setImageUrl(infoList.get(position).get(CommentListStruct.getInstance().img_100x100), imageLoader);
			}
			if (holder.comment_list_item_date != null)
			{
				// The relative time text is shown with the moore8_before string appended directly
				// after it, with no space added.
				holder.comment_list_item_date.setText(infoList.get(position).get(CommentListStruct.getInstance().created_relative) + mContext.getResources().getString(R.string.moore8_before));
			}
			if (holder.comment_list_username != null)
			{
				holder.comment_list_username.setText(infoList.get(position).get(CommentListStruct.getInstance().user_name));
			}
			if (holder.comment_list_ratingbar != null)
			{
				float rate;
				// The rating value must parse as a float. A missing key passes null, and
				// parseFloat throws. A value such as "4.5" fills four and a half stars when the
				// bar's step allows halves.
				rate=Float.parseFloat(infoList.get(position).get(CommentListStruct.getInstance().rating));
				holder.comment_list_ratingbar.setRating(rate);
			}
			if (holder.comment_list_content != null)
			{
				holder.comment_list_content.setText(infoList.get(position).get(CommentListStruct.getInstance().content));
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		NetworkImageView comment_list_item_img;
		TextView comment_list_item_date;
		TextView comment_list_username;
		RatingBar comment_list_ratingbar;
		TextView comment_list_content;
	}
}
