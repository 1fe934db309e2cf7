/*
 * Shows course rows from a list of string maps keyed by the CourseStruct singleton's field names,
 * loading cover and author pictures through a Volley ImageLoader. The static MyCourseFragment.type
 * decides the layout of each bind. For TYPE_LEARNING the row shows author, next lecture title and
 * a progress bar. For TYPE_FAVORITES or TYPE_COMPLETED it shows price, subscriber count, rating
 * and author picture instead. getView stores the current ViewHolder in the holder field before
 * calling setType, which toggles the two groups of views on that holder.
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
import com.milazo.hardwareassistant.MyCourseFragment;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.parse.CourseStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCourseAdapter extends BaseAdapter {
	
	private ArrayList<HashMap<String,String>> infoList = null;
	private Context mContext;
	private ImageLoader imageLoader;
	/**
	 * Holds the holder of the row bound most recently; setType reads it, so it is meaningful only
	 * inside a getView call.
	 */
	private ViewHolder holder = null;	
	/**
	 * Pixel height given to the cover image of each newly inflated row.
	 */
	private int imgHeight;
	// One request queue for the images of every such adapter, made with the first one.
	private static RequestQueue mQueue;

	public MyCourseAdapter(ArrayList<HashMap<String,String>> infoList , Context mContext, int imgHeight){
		this.infoList = infoList;
		this.mContext = mContext;
		this.imgHeight = imgHeight;
		// Each adapter builds its own image cache, so creating a new adapter discards cached
		// images.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		// With no sizeOf override the LruCache counts entries, so it keeps the 20 most recently
		// used bitmaps whatever their byte size.
		final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		// Adapts the LruCache to Volley's ImageCache, so the ImageLoader checks memory for a
		// bitmap before it issues a network request.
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
			// Inflated without a parent; the ListView attaches the returned view itself.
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

			// Set once, when a row is first inflated and before its first layout pass, so the
			// cover uses the constructor's height instead of the one in the layout file.
			holder.course_list_item_img.getLayoutParams().height = imgHeight;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(infoList != null){
			if(holder.course_list_item_img != null){
				String url = infoList.get(position).get(CourseStruct.getInstance().img_480x270);
				// NetworkImageView cancels its earlier request when given a different URL, so a
				// recycled row does not end up showing the previous row's picture.
				holder.course_list_item_img.setImageUrl(url, imageLoader);
			}
			if(holder.course_list_item_title != null){				
				holder.course_list_item_title.setText(infoList.get(position).get(CourseStruct.getInstance().title));
			}
			
			// Visibility is set on every bind because a recycled row may come from the other mode.
			// A type other than these three leaves the row's visibility and those fields as they
			// were.
			if(MyCourseFragment.type.equals(MyCourseFragment.TYPE_LEARNING)){
				setType(View.VISIBLE,View.GONE);
				if(holder.course_list_item_author != null){
					holder.course_list_item_author.setText(infoList.get(position).get(CourseStruct.getInstance().user_name));
				}
				if(holder.course_list_item_nexttitle != null){
					// Joins the moore8_go_on string with the row's progress_title entry.
					holder.course_list_item_nexttitle.setText(mContext.getResources().getString(R.string.moore8_go_on)+infoList.get(position).get(CourseStruct.getInstance().progress_title));
				}
				if(holder.course_list_item_progress != null){
					int progress = 0;
					String strTotal = infoList.get(position).get(CourseStruct.getInstance().num_lectures);
					if(strTotal != null){
						// The count is parsed as an int and held as a float, so the division below
						// is done in floating point and is not truncated to 0.
						float total = Integer.parseInt(strTotal);
						String strIndex = infoList.get(position).get(CourseStruct.getInstance().lecture_index);
						if(strIndex != null){
							int index = Integer.parseInt(strIndex);
							// The bar shows the share of lectures done: lecture_index is the 0-based
							// index of the next lecture. For example, 10 lectures with lecture_index
							// 3 gives 3/10*100 = 30. A missing count or index leaves the bar at 0.
							progress = (int) ((index/total)*100);
						}
					}
					holder.course_list_item_progress.setProgress(progress);
				}
			}else if(MyCourseFragment.type.equals(MyCourseFragment.TYPE_FAVORITES) || MyCourseFragment.type.equals(MyCourseFragment.TYPE_COMPLETED)){
				setType(View.GONE,View.VISIBLE);
				if(holder.course_list_item_price != null){
					
					String price = infoList.get(position).get(CourseStruct.getInstance().price);
					// Only the exact text "0.00" becomes the moore8_free string; other spellings
					// of zero are shown as written.
					if(price.equals("0.00")){
						holder.course_list_item_price.setText(mContext.getResources().getString(R.string.moore8_free));
					}else{
						holder.course_list_item_price.setText(price);
					}
				}
				if(holder.course_list_item_students != null){
					holder.course_list_item_students.setText(infoList.get(position).get(CourseStruct.getInstance().num_subscribers));
				}
				if(holder.course_list_item_ratingbar != null){
					// The avg_rating entry must be numeric text for parseFloat.
					float rating = Float.parseFloat(infoList.get(position).get(CourseStruct.getInstance().avg_rating));
					holder.course_list_item_ratingbar.setRating(rating);
				}
				if(holder.course_list_item_author_img != null){
					String url = infoList.get(position).get(CourseStruct.getInstance().img_100x100);
					holder.course_list_item_author_img.setImageUrl(url, imageLoader);
				}
				if(holder.course_list_item_author_name != null){
					holder.course_list_item_author_name.setText(infoList.get(position).get(CourseStruct.getInstance().user_name));
				}
			}
		}
		return convertView;
	}
	
	/**
	 * The first argument goes to the learning views (author, next title, progress bar), the second
	 * to the price and author panels. It works on the holder field, so it must run after getView
	 * has assigned that field for the current row.
	 */
	private void setType(int progressVisibility,int infoVisibility){
		holder.course_list_item_author.setVisibility(progressVisibility);
		holder.course_list_item_nexttitle.setVisibility(progressVisibility);
		holder.course_list_item_progress.setVisibility(progressVisibility);
		
		holder.course_list_item_price_lay.setVisibility(infoVisibility);
		holder.course_list_item_author_lay.setVisibility(infoVisibility);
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
