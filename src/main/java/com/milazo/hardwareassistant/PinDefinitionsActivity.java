/*
 * Shows a list of pin-definition entries built from parallel resource arrays and opens the chosen
 * entry's URL and title in WebViewBox. onCreate sets up the action bar, then initSearchView places
 * a custom SearchView in it and prepares a popup window for results, then init fills the main
 * list. On each query change, entries whose names contain the text are copied with their URLs into
 * svList, which SearchViewAdapter shows in the popup. Tapping a result also opens WebViewBox. The
 * popup is dismissed when the search closes, when the query is emptied, on back press and on
 * destroy.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.milazo.hardwareassistant.adapter.MyListAdapter;
import com.milazo.hardwareassistant.lib.MyColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class PinDefinitionsActivity extends BaseActivity {	
	private ListView listView;	
	/**
	 * Parallel arrays: index i of each describes the same entry, and the search loop relies on
	 * toolUrl being at least as long as toolName.
	 */
	private String[] toolUrl,toolName;
	
	//searchView
	private SearchView searchView;
	private PopupWindow searchViewWindow;
	private TextView searchview_text;
	private ListView searchview_list;
	/**
	 * Current search matches, each map holding "url" and "title" strings; the query listener
	 * rebuilds it and SearchViewAdapter reads it by position.
	 */
	private ArrayList<HashMap<String, Object>> svList;
	private SearchViewAdapter svAdapter;
	//end searchView
	   
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_definitions);
        
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.show();
        actionBar.setTitle("");
        actionBar.setIcon(R.drawable.transparent);
        
        initSearchView();
        
        // The query listener reads toolName and toolUrl, which only init fills.
        init();
	}	
	
	//点击事件 
	private OnItemClickListener itemClickListener = new OnItemClickListener(){
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	   
	            Intent intent = new Intent();
	 
	            intent.setClass(PinDefinitionsActivity.this, WebViewBox.class);
	            intent.putExtra("url", toolUrl[position]);
	            intent.putExtra("title", toolName[position]);
	            PinDefinitionsActivity.this.startActivity(intent);
	        }
	}; 
	
	
 	public void init(){
 		
 		listView = (ListView)findViewById(R.id.pin_definitions_listview);
 		      		
 		//数据Url
		toolUrl=getResources().getStringArray(R.array.pinUrl);
		
 		//数据名
		toolName = getResources().getStringArray(R.array.pinName);
		
		//图片
		TypedArray ta = getResources().obtainTypedArray(R.array.pinImgID);  
        int len = ta.length();
        int[] toolImgID = new int[len];
		// A missing resource at index i yields 0 through the default argument.
		for (int i=0; i < len; i++) {
			toolImgID[i] = ta.getResourceId(i, 0); 
		}
		// Ids are copied out first because the TypedArray must not be used after recycle.
		ta.recycle();  
		
 		MyListAdapter listAdapter = new MyListAdapter(toolName,  toolImgID, MyColor.getInstance().getpinBgColor(), this);  

 		listView.setDividerHeight(0);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);	
	}
 	
	public void initSearchView(){
        //searchview
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        View customActionBarView = inflater.inflate(R.layout.search_view_title, null); 

        searchView = (SearchView) customActionBarView.findViewById(R.id.search_view);
        searchView.setQueryHint(Html.fromHtml("<font color = #cccccc>" + getResources().getString(R.string.keywords) + "</font>"));
        // These SearchView children are found by name at runtime, through the "android:id/..."
        // identifiers, and are then restyled.
        int search_src_text_id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = (TextView) searchView.findViewById(search_src_text_id);
        searchTextView.setTextColor(Color.WHITE);//设置查找内容颜色
        int search_button_id = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        ImageView searchButton = (ImageView) searchView.findViewById(search_button_id);
        searchButton.setImageResource(R.drawable.search);//设置查找按钮图标
        int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchImage = (ImageView) searchView.findViewById(search_mag_icon_id);
        searchImage.setImageResource(R.drawable.search);//设置搜索图标
        int search_close_btn_id = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeImage = (ImageView) searchView.findViewById(search_close_btn_id);
        closeImage.setImageResource(R.drawable.close);//设置关闭按钮图标

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				if(searchViewWindow.isShowing()){
					searchViewWindow.dismiss();
				}
				// Returning false lets SearchView carry out its own close handling after the popup
				// is dismissed.
				return false;
			}
		});
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submit is consumed with no action, because results are already refreshed on
				// every text change.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// The popup shows on the first non-empty text and hides once the text is cleared.
				// Typing "a" shows it, and deleting back to "" dismisses it.
				if(!searchViewWindow.isShowing() && newText != null && !newText.equals("")){
					searchViewWindow.showAsDropDown(searchView);
				}else if(searchViewWindow.isShowing() && (newText == null || newText.equals(""))){
					searchViewWindow.dismiss();
				}
				if(newText != null && !newText.equals("")){
					svList.clear();
					for(int i = 0; i < toolName.length; i++){
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Both sides are lowercased, so matching ignores case: a query of "ab"
						// matches a name containing "AB".
						if(toolName[i].toLowerCase(Locale.CHINA).contains(newText.toLowerCase(Locale.CHINA))){
							map.put("url", toolUrl[i]);
							map.put("title", toolName[i]);
							svList.add(map);
						}
					}
					// Notify only after svList has been fully rebuilt, so the popup list redraws
					// from the new matches.
					svAdapter.notifyDataSetChanged();
					// With no matches, the popup's text view replaces the list.
					if(svList.size() == 0){
						searchview_text.setVisibility(View.VISIBLE);
						searchview_list.setVisibility(View.INVISIBLE);
					}else{
						searchview_text.setVisibility(View.INVISIBLE);
						searchview_list.setVisibility(View.VISIBLE);
					}
				}else{
					searchview_text.setVisibility(View.VISIBLE);
					searchview_list.setVisibility(View.INVISIBLE);
				}
				return true;
			}
        });
        // The custom view spans the action bar's width and is vertically centred.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                LayoutParams.MATCH_PARENT,  
                LayoutParams.WRAP_CONTENT,  
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);  
        getActionBar().setCustomView(customActionBarView, params);
        
        //popupwindow
        RelativeLayout popupLayout = (RelativeLayout) inflater.inflate(R.layout.popup_searchview_list, null);
        searchViewWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchViewWindow.setOutsideTouchable(false);
        // A non-focusable popup leaves input focus in the search field, so typing keeps reaching
        // the query listener while results are shown.
        searchViewWindow.setFocusable(false);
        searchViewWindow.setAnimationStyle(R.style.popPustAnim);
        
        // INPUT_METHOD_NEEDED lets the popup coexist with the soft keyboard opened for the search
        // field.
        searchViewWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        searchview_text = (TextView) popupLayout.findViewById(R.id.searchview_text);
        searchview_list = (ListView) popupLayout.findViewById(R.id.searchview_list);
	
		svList = new ArrayList<HashMap<String, Object>>();
		svAdapter = new SearchViewAdapter();
		searchview_list.setAdapter(svAdapter);
	}
    
    /**
     * Adapter over svList: the count and items come straight from the list, and each item id is
     * its position.
     */
    class SearchViewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return svList.size();
		}
		@Override
		public Object getItem(int position) {
			return svList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private class ViewHolder{
			TextView text;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, and the ViewHolder stored in the tag avoids repeating
			// findViewById on reused views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(PinDefinitionsActivity.this).inflate(
						android.R.layout.simple_list_item_1, null, false);
				holder.text = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (svList != null) {
				if (holder.text != null) {
					holder.text.setText(svList.get(position).get("title").toString());
					// The listener is replaced on every bind, so a recycled row opens the entry at
					// its current position rather than a stale one.
					holder.text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(PinDefinitionsActivity.this, WebViewBox.class);
							intent.putExtra("url", svList.get(position).get("url").toString());
							intent.putExtra("title", svList.get(position).get("title").toString());
							PinDefinitionsActivity.this.startActivity(intent);
						}
					});
				}
			}

			return convertView;
		}
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The popup is dismissed here so it is not left attached to the destroyed activity's
    	// window.
    	searchViewWindow.dismiss();
    }

    @Override
    public void onBackPressed() {
    	// Back first closes an open results popup, and only a press with no popup showing finishes
    	// the activity.
    	if(searchViewWindow.isShowing()){
			searchViewWindow.dismiss();
		}else
			finish();
    }
}
