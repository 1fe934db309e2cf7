/*
 * Shows course search results in course_list_item rows, always in the price-and-author layout. On
 * every bind the progress views are hidden and the price and author panels are shown. Title,
 * price, subscriber count, rating, author picture and name are read under fixed key strings, while
 * the cover URL uses the CourseStruct img_480x270 key. Images come through a Volley ImageLoader
 * backed by a 20-entry LruCache. Once setImgSize has been called, every later bind replaces the
 * cover's layout params with a fixed width and a derived height.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.CourseStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCourseSearchAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String,String>> infoList = null;
	private Context mContext;
	private ImageLoader imageLoader;
	/**
	 * Holds the holder of the row bound most recently; setType reads it, so it is meaningful only
	 * inside a getView call.
	 */
	private ViewHolder holder = null;
	/**
	 * Stays 0 until setImgSize is called; while it is 0 the cover keeps the size from the layout
	 * file.
	 */
	private int imgWidth = 0;
	private int imgHeight = 0;
	// One request queue for the images of every such adapter, made with the first one.
	private static RequestQueue mQueue;

	public MyCourseSearchAdapter(ArrayList<HashMap<String,String>> infoList , Context mContext){
		this.infoList = infoList;
		this.mContext = mContext;
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		// With no sizeOf override the LruCache counts entries, so it keeps the 20 most recently
		// used bitmaps whatever their byte size.
		final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		// Adapts the LruCache to Volley's ImageCache, so the ImageLoader checks memory before it
		// issues a network request.
		ImageCache imageCache = new ImageCache() {			
			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}
			
			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		
		imageLoader = new ImageLoader(mQueue,imageCache);
	}

	@Override
	public int getCount() {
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.course_list_item, null, false);
			holder.course_list_item_img = (NetworkImageView)convertView.findViewById(R.id.course_list_item_img);
			holder.course_list_item_title = (TextView)convertView.findViewById(R.id.course_list_item_title);
			holder.course_list_item_author = (TextView)convertView.findViewById(R.id.course_list_item_author);
			holder.course_list_item_nexttitle = (TextView)convertView.findViewById(R.id.course_list_item_nexttitle);
			holder.course_list_item_progress = (ProgressBar)convertView.findViewById(R.id.course_list_item_progress);
			holder.course_list_item_price_lay = (RelativeLayout)convertView.findViewById(R.id.course_list_item_price_lay);
			holder.course_list_item_price = (TextView)convertView.findViewById(R.id.course_list_item_price);
			holder.course_list_item_students = (TextView)convertView.findViewById(R.id.course_list_item_students);
			holder.course_list_item_ratingbar = (RatingBar)convertView.findViewById(R.id.course_list_item_ratingbar);
			holder.course_list_item_author_lay = (LinearLayout)convertView.findViewById(R.id.course_list_item_author_lay);
			holder.course_list_item_author_img = (NetworkImageView)convertView.findViewById(R.id.course_list_item_author_img);
			holder.course_list_item_author_name = (TextView)convertView.findViewById(R.id.course_list_item_author_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(infoList != null){
			if(holder.course_list_item_img != null){
				if(imgWidth>0){
					// New params are built on each bind, so the cover gets exactly imgWidth by
					// imgHeight pixels, and margins or weight from the layout file are not kept.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth,imgHeight);
					holder.course_list_item_img.setLayoutParams(params);
				}
				String url = infoList.get(position).get(CourseStruct.getInstance().img_480x270);
				holder.course_list_item_img.setImageUrl(url, imageLoader);
			}
			if(holder.course_list_item_title != null){				
				// Unlike the cover URL, these entries use literal keys, so the search maps must
				// carry "title", "price", "num_subscribers", "avg_rating", "img_100x100" and
				// "user_name".
				holder.course_list_item_title.setText(infoList.get(position).get("title"));
			}
			if(holder.course_list_item_price != null){
				
				String price = infoList.get(position).get("price");
				// Only the exact text "0.00" becomes the moore8_free string; other spellings of
				// zero are shown as written.
				if(price.equals("0.00")){
					holder.course_list_item_price.setText(mContext.getResources().getString(R.string.moore8_free));
				}else{
					holder.course_list_item_price.setText(price);
				}
			}
			if(holder.course_list_item_students != null){
				holder.course_list_item_students.setText(infoList.get(position).get("num_subscribers"));
			}
			if(holder.course_list_item_ratingbar != null){
				// The avg_rating entry must be numeric text for parseFloat.
				float rating = Float.parseFloat(infoList.get(position).get("avg_rating"));
				holder.course_list_item_ratingbar.setRating(rating);
			}
			if(holder.course_list_item_author_img != null){
				String url = infoList.get(position).get("img_100x100");
				holder.course_list_item_author_img.setImageUrl(url, imageLoader);
			}
			if(holder.course_list_item_author_name != null){
				holder.course_list_item_author_name.setText(infoList.get(position).get("user_name"));
			}
			
			// Runs after the holder field is assigned above, and is repeated on every bind so
			// recycled rows always end up in this layout.
			setType(View.GONE,View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * The first argument goes to the author, next title and progress views, the second to the
	 * price and author panels. It acts on the holder field set by the current getView call.
	 */
	private void setType(int progressVisibility,int infoVisibility){
		holder.course_list_item_author.setVisibility(progressVisibility);
		holder.course_list_item_nexttitle.setVisibility(progressVisibility);
		holder.course_list_item_progress.setVisibility(progressVisibility);
		
		holder.course_list_item_price_lay.setVisibility(infoVisibility);
		holder.course_list_item_author_lay.setVisibility(infoVisibility);
	}
	
	// Image height keeps a 16:9 ratio to the given width
	public void setImgSize(int width){
		imgWidth = width;
		// Example: width 480 gives 480*0.5625 = 270. Rows already on screen keep their old size
		// until they are bound again, so this should be called before the list is shown.
		imgHeight = (int) Math.round(imgWidth*0.5625);
	}

	private class ViewHolder{
		NetworkImageView course_list_item_author_img;
		NetworkImageView course_list_item_img;
		TextView course_list_item_title;
		TextView course_list_item_author;
		TextView course_list_item_nexttitle;
		ProgressBar course_list_item_progress;
		
		RelativeLayout course_list_item_price_lay;
		TextView course_list_item_price;
		TextView course_list_item_students;
		RatingBar course_list_item_ratingbar;
		LinearLayout course_list_item_author_lay;
		TextView course_list_item_author_name;
	}
}
