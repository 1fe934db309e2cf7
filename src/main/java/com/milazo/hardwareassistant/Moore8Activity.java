/*
 * Hosts a course browser whose screens are three fragments (my courses, discover and search),
 * switched from radio buttons inside a pop-up side menu. init builds the menu and the fragment
 * list and gives both to FragmentTabAdapter; the action-bar menu item and the back key show or
 * hide the pop-up. The fragments call back into getDetails, which fetches a course's details over
 * a shared Volley queue and opens a paid or normal details screen. Both network calls send the
 * saved login cookie, and logout clears the saved login data and closes the activity.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.FragmentTabAdapter;
import com.milazo.hardwareassistant.parse.CourseStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Moore8Activity extends BaseActivity {

	private String url_logout = "https://www.course-site.example/passport_api/logout";
	private String url_details = "https://www.course-site.example/course_api/course";
	
	/**
	 * The four buttons live in the pop-up layout, not in the activity layout, so they are only
	 * reachable after init has inflated it.
	 */
	private RadioButton moore8_my_rb,moore8_discover_rb,moore8_search_rb,moore8_logout_rb;
	private ArrayList<RadioButton> radioList;
	private PopupWindow showMenuWindow;
	MyCourseFragment myCourseFragment;
	DiscoverCourseFragment discoverCourseFragment;
	SearchCourseFragment searchCourseFragment;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * Static and public, and reassigned to a new queue on every onCreate, so it refers to the
	 * queue of the most recently created instance.
	 */
	public static RequestQueue requestQueue;
	/**
	 * Kept as a field only so onDestroy can cancel it; each getDetails call overwrites it with the
	 * newest request.
	 */
	private StringRequest getDetailsRequest;
	
	private static final String TAG = Moore8Activity.class.getCanonicalName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before getActionBar and init, because init looks up
		// R.id.tab_content through the adapter.
		setContentView(R.layout.activity_moore8);
		
		ActionBar actionBar = getActionBar();	
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle(R.string.moore8_title_my);
		
		// Created before init so that requests can be queued as soon as the fragments begin to
		// load.
		requestQueue = Volley.newRequestQueue(Moore8Activity.this);
		init();
	}

	public void init() {
		
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_moore8, null);
		// The pop-up spans the full height but only its content's width, and is anchored later to
		// the menu item by onOptionsItemSelected.
		showMenuWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		showMenuWindow.setOutsideTouchable(false);
		// Focusable so the pop-up takes key events and its radio buttons respond while it is open.
		showMenuWindow.setFocusable(true);
		showMenuWindow.setBackgroundDrawable(new BitmapDrawable());
		showMenuWindow.setAnimationStyle(R.style.popRightAnim);
		
		moore8_my_rb = (RadioButton) layout.findViewById(R.id.moore8_my_rb);
		moore8_discover_rb = (RadioButton) layout.findViewById(R.id.moore8_discover_rb);
		moore8_search_rb = (RadioButton) layout.findViewById(R.id.moore8_search_rb);
		moore8_logout_rb = (RadioButton) layout.findViewById(R.id.moore8_logout_rb);
		// Only the logout button gets clickListener; the other three are put in radioList and
		// passed to the adapter for tab switching.
		moore8_logout_rb.setOnClickListener(clickListener);
		
		myCourseFragment = new MyCourseFragment();
		discoverCourseFragment = new DiscoverCourseFragment();
		searchCourseFragment = new SearchCourseFragment();
		
		// Fragments and radioList are built in the same order (my, discover, search), so the
		// entries at each index belong together when the adapter uses both lists.
		fragments.add(myCourseFragment);	
		fragments.add(discoverCourseFragment);
		fragments.add(searchCourseFragment);

		radioList = new ArrayList<RadioButton>();
		radioList.add(moore8_my_rb);
		radioList.add(moore8_discover_rb);
		radioList.add(moore8_search_rb);
				
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(Moore8Activity.this, fragments,
				R.id.tab_content, radioList, showMenuWindow);
		
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkId, int index) {
						
			}
		});
	}
	
	/**
	 * Sends a GET with the saved cookie, and only on a JSON reply whose result is the string
	 * "true" erases every key in the login preferences and closes the activity.
	 */
	public void logout(){
		
		StringRequest getRequest = new StringRequest(Request.Method.GET, url_logout, 
	            new Response.Listener<String>(){ 
	            @Override
	            public void onResponse(String response) { 	

	        		Log.i(TAG, "logout response : " + response);

        			try {
						JSONObject jObj = new JSONObject(response);   						
						// getString throws JSONException when "result" is missing, so a reply
						// without it falls into the catch below and shows the same failure toast
						// as an explicit false.
						if(jObj.getString("result").equals("true")){
							SharedPreferences  preferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							// clear removes the whole login preferences file, cookie included, so
							// later requests send no session; commit writes it synchronously
							// before finish runs.
							editor.clear();
							editor.commit();
							
							finish();
							
						}else{
    						Toast.makeText(Moore8Activity.this, R.string.moore8_logout_failed, Toast.LENGTH_LONG).show();
    					}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Moore8Activity.this, R.string.moore8_logout_failed, Toast.LENGTH_LONG).show();
					}
				      
	        	}
	            }, 
	            new Response.ErrorListener() { 
	                @Override
	                public void onErrorResponse(VolleyError error) { 
	                	Log.e(TAG, "logout : " + error.getMessage());
	                	// Network and HTTP errors come here and leave the saved login untouched.
	                	Toast.makeText(Moore8Activity.this, R.string.network_error, Toast.LENGTH_LONG).show();
	                }
	            }
		){
			@Override
	        public Map<String, String> getHeaders() throws AuthFailureError {
	            // The cookie is read again for each request, falling back to an empty string when
	            // none is stored.
	            SharedPreferences preferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
	            Map<String, String> headers = new HashMap<String, String>();
	            headers.put(COOKIE_KEY, preferences.getString("cookie", ""));
	            return headers;
	        }
        };
        requestQueue.add(getRequest);
	}
	
	/**
	 * position is one-based relative to infoList, so it must lie between 1 and infoList.size();
	 * for example position 3 reads infoList.get(2). The progress dialog opened here is closed on
	 * every reply or network error.
	 */
	public void getDetails(String id,final ArrayList<HashMap<String, String>> infoList, final int position) {

    	showProgressDialog();
		
		HashMap<String, Object> params = new HashMap<String, Object>();	
	    params.put("id", id);
	    params.put("adapter", "mobile");	
	   
		// The URL is built from url_details plus the id and the adapter value "mobile" through
		// urlFormat.
		String url = urlFormat(url_details, params);

		Log.i(TAG, "getDetails : url = " + url);
		getDetailsRequest = new StringRequest(Request.Method.GET, url, 
	            new Response.Listener<String>(){ 
	            @Override
	            public void onResponse(String response) { 	

	        		Log.i(TAG, "getDetails response : " + response);

	        		// When checkLogin rejects the reply, no details screen opens; a single-button
	        		// notice reports the expired login, and its button leads to LoginActivity
	        		// through clickListener.
	        		if(checkLogin(response)){ 			
						
						try {
							JSONObject jObj = new JSONObject(response);   
							// description and url are required, and a missing one throws
							// JSONException, so no screen opens, while is_paid is optional.
							String description = jObj.getString("description");
							String is_paid = "";
							// An absent is_paid leaves the empty string, which is not "true", so
							// such a course opens in NormalCourseDetailsActivity.
							if(jObj.has("is_paid"))
								is_paid = jObj.getString("is_paid");
							String share_url = jObj.getString("url");
							Intent i = new Intent();
							if(is_paid.equals("true")){
								i.setClass(Moore8Activity.this, MyCourseDetailsActivity.class);

								// The list row supplies the id, images, title, author, price,
								// rating and subscriber count, while description and share_url
								// come from the server reply.
								i.putExtra("id", infoList.get(position - 1).get(CourseStruct.getInstance().id));
								i.putExtra("img", infoList.get(position - 1).get(CourseStruct.getInstance().img_480x270));
								i.putExtra("title", infoList.get(position - 1).get(CourseStruct.getInstance().title));
								i.putExtra("author_name", infoList.get(position - 1).get(CourseStruct.getInstance().user_name));
								i.putExtra("author_img", infoList.get(position - 1).get(CourseStruct.getInstance().img_100x100));
								i.putExtra("price", infoList.get(position - 1).get(CourseStruct.getInstance().price));
								i.putExtra("avg_rating", infoList.get(position - 1).get(CourseStruct.getInstance().avg_rating));
								i.putExtra("num_subscribers", infoList.get(position - 1).get(CourseStruct.getInstance().num_subscribers));									
								i.putExtra("description", description);
								i.putExtra("share_url", share_url);
								
								
								startActivity(i);
							}else{
								i.setClass(Moore8Activity.this, NormalCourseDetailsActivity.class);
								// Only the normal details screen receives this "class" extra
								// naming the calling activity.
								i.putExtra("class", "Moore8Activity");

								i.putExtra("id", infoList.get(position - 1).get(CourseStruct.getInstance().id));
								i.putExtra("img", infoList.get(position - 1).get(CourseStruct.getInstance().img_480x270));
								i.putExtra("title", infoList.get(position - 1).get(CourseStruct.getInstance().title));
								i.putExtra("author_name", infoList.get(position - 1).get(CourseStruct.getInstance().user_name));
								i.putExtra("author_img", infoList.get(position - 1).get(CourseStruct.getInstance().img_100x100));
								i.putExtra("price", infoList.get(position - 1).get(CourseStruct.getInstance().price));
								i.putExtra("avg_rating", infoList.get(position - 1).get(CourseStruct.getInstance().avg_rating));
								i.putExtra("num_subscribers", infoList.get(position - 1).get(CourseStruct.getInstance().num_subscribers));									
								i.putExtra("description", description);
								i.putExtra("share_url", share_url);
								
								startActivity(i);
							}
							
						} catch (JSONException e) {
							// After a parse failure the reply is only logged, and the progress
							// dialog is still closed below.
							e.printStackTrace();
						}
	        		}else{
		            	showNoticeDialogSingle();
		            	noticeDialogSingle_title.setText(R.string.moore8_login_past);
	
		            	noticeDialogSingle_btn.setText(R.string.confirm);
		            	noticeDialogSingle_btn.setOnClickListener(clickListener);
	        		}
	        		// Placed after the branches so the dialog closes on every successful HTTP
	        		// reply, whatever path was taken.
	        		cancelProgressDialog();
				      
	        	}
	            }, 
	            new Response.ErrorListener() { 
	                @Override
	                public void onErrorResponse(VolleyError error) { 
	                	cancelProgressDialog();
	                	Log.e(TAG, "getDetails : " + error.getMessage());
	                	Toast.makeText(Moore8Activity.this, R.string.network_error, Toast.LENGTH_LONG).show();
	                }
	            }
		){
			@Override
	        public Map<String, String> getHeaders() throws AuthFailureError {
	            SharedPreferences preferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
	            Map<String, String> headers = new HashMap<String, String>();
	            headers.put(COOKIE_KEY, preferences.getString("cookie", ""));
	            return headers;
	        }
        };
        requestQueue.add(getDetailsRequest);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.moore8, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.moore8_menu:
	        	// The same menu item both opens and closes the pop-up, dropping it down from the
	        	// item's view.
	        	if (!showMenuWindow.isShowing()) {
	 		        // 以下拉方式显示popupwindow
	        		showMenuWindow.showAsDropDown(findViewById(R.id.moore8_menu));
	        	} else {
	        		showMenuWindow.dismiss();
	            }
	            break;
	    }
	    // The superclass result is returned for every item, including the menu toggle.
	    return super.onOptionsItemSelected(item);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
    	
		public void onClick(View v) {

			// One listener serves two sources: the logout radio button in the pop-up and the
			// button of the login-expired notice.
			if (v.equals(moore8_logout_rb)){
				// The pop-up is dismissed before logout so it is not left showing while the
				// request is pending or once finish runs.
				if (showMenuWindow.isShowing()) {
					showMenuWindow.dismiss();
         		}
				logout();
			}else if(v.equals(noticeDialogSingle_btn)){
				Intent i = new Intent();
				i.setClass(Moore8Activity.this, LoginActivity.class);
				// moore8_flag tells LoginActivity that it was opened from this screen; this
				// activity finishes immediately after.
				i.putExtra("moore8_flag", true);
				startActivity(i);
				finish();
			}
		}
	};

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event counts, so holding the key cannot dismiss the pop-up and then
        // close the activity with one press. The first press closes an open pop-up, otherwise it
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if (showMenuWindow.isShowing()) {
         		showMenuWindow.dismiss();
             }else{
            	 finish();
            }        
         }
        
        // Returns false for every key, the back key included.
        return false;

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the latest details request is tracked and cancelled, so its listener cannot run
		// after the activity is destroyed; a logout request is not kept and is not cancelled here.
		if(getDetailsRequest != null && !getDetailsRequest.isCanceled())
			getDetailsRequest.cancel();
	}

}
