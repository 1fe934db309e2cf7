/*
 * Lists courses fetched with the stored login cookie in a pull-to-refresh list split across three
 * tabs. Creation, tab clicks, pull-down refresh and a return after opening an item all funnel into
 * getMyCourses, which queues a GET on the shared Moore8Activity request queue. On success it
 * copies the parsed rows from the CourseStruct singleton into infoList, the list backing the
 * adapter. The current tab lives in the static type field, so every reload asks for whichever tab
 * was last chosen. A response that fails the login check opens a notice dialog whose button leads
 * to LoginActivity.
 */
package com.milazo.hardwareassistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.milazo.hardwareassistant.adapter.MyCourseAdapter;
import com.milazo.hardwareassistant.parse.CourseParse;
import com.milazo.hardwareassistant.parse.CourseStruct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCourseFragment extends Fragment
{
	private final static String TAG = MyCourseFragment.class.getCanonicalName();
	
	private PullToRefreshListView listview;
	
	/**
	 * Base endpoint; getMyCourses adds type and adapter as query parameters through urlFormat.
	 */
	private String url_my_courses = "https://www.course-site.example/course_api/my_courses";
	
	public static String TYPE_LEARNING = "learning";
	public static String TYPE_COMPLETED = "completed";
	public static String TYPE_FAVORITES = "favorites";
	/**
	 * Static, so the selected tab is shared by every instance; onCreateView resets it to
	 * TYPE_LEARNING each time the view is built.
	 */
	public static String type = TYPE_LEARNING;
	/**
	 * Sent as the adapter query parameter on every course request.
	 */
	private String adapter = "mobile";
	
	private RadioButton moore8_tab_left_rd;
	private RadioButton moore8_tab_middle_rd;
	private RadioButton moore8_tab_right_rd;
	/**
	 * Holds the three tab buttons so the click listener can recolour all of them in one loop.
	 */
	private ArrayList<RadioButton> tabRadioBtnList;
	
	private ArrayList<HashMap<String, String>> infoList;
	
	private MyCourseAdapter listAdapter;
	
	/**
	 * Kept so onDestroy can cancel the latest request; each getMyCourses call overwrites it.
	 */
	private StringRequest getRequest;
	
	/**
	 * Set when an item is opened; onResume then reloads the current tab once and clears it, so a
	 * plain resume does not refetch.
	 */
	private boolean refreshFlag = false;
	
	/**
	 * Static so other code can read it without this instance; recomputed in onCreateView.
	 */
	public static int imgHeight;
	
	@Override
	public void onResume()
	{
		super.onResume();
		getActivity().getActionBar().setTitle(R.string.moore8_title_my);
		if(refreshFlag)
		{
			refreshFlag = false;
			getMyCourses(type);
		}
	}
	
	private View.OnClickListener tabRadioClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The clicked button gets white text and the other two the blue colour, so exactly one
			// tab looks selected.
			for(int i=0; i<tabRadioBtnList.size(); i++)
			{
				if(tabRadioBtnList.get(i).equals(v))
				{
					tabRadioBtnList.get(i).setTextColor(getResources().getColor(android.R.color.white));
				}
				else
				{
					tabRadioBtnList.get(i).setTextColor(getResources().getColor(R.color.text_bule));
				}
			}
			
			// Each branch records the tab in the static type before loading, so later refreshes
			// and resumes reload the same tab.
			if(v.equals(moore8_tab_left_rd))
			{
				type = TYPE_LEARNING;
				getMyCourses(type);
			}
			else if(v.equals(moore8_tab_middle_rd))
			{
				type = TYPE_COMPLETED;
				getMyCourses(type);
			}
			else if(v.equals(moore8_tab_right_rd))
			{
				type = TYPE_FAVORITES;
				getMyCourses(type);
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Only the button of the shared notice dialog is handled; it is wired up here when a
			// response fails the login check.
			if(v.equals(BaseActivity.noticeDialogSingle_btn))
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				intent.putExtra("moore8_flag", true);
				startActivity(intent);
				// Finishing the host activity means pressing back from the login screen does not
				// return here.
				getActivity().finish();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_my_course, container, false);
		
		tabRadioBtnList = new ArrayList<>();
		moore8_tab_left_rd = (RadioButton)view.findViewById(R.id.mycourse_tab_left_rd);
		moore8_tab_middle_rd = (RadioButton)view.findViewById(R.id.mycourse_tab_middle_rd);
		moore8_tab_right_rd = (RadioButton)view.findViewById(R.id.mycourse_tab_right_rd);
		tabRadioBtnList.add(moore8_tab_left_rd);
		tabRadioBtnList.add(moore8_tab_middle_rd);
		tabRadioBtnList.add(moore8_tab_right_rd);
		moore8_tab_left_rd.setOnClickListener(tabRadioClickListener);
		moore8_tab_middle_rd.setOnClickListener(tabRadioClickListener);
		moore8_tab_right_rd.setOnClickListener(tabRadioClickListener);
		
		listview = (PullToRefreshListView)view.findViewById(R.id.mycourse_listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
			}
		});
		listview.setOnItemClickListener(itemClickListener);
		listview.setPullToRefreshOverScrollEnabled(false);
		
		// Scales a 480 by 270 frame to the screen width less 40 pixels; a 1080-wide screen gives
		// (1080 - 40) / 480 * 270 = 585.
		imgHeight = ((int)((BaseActivity.screenWidth - 40) / 480f * 270));
		
		infoList = new ArrayList<>();
		listAdapter = new MyCourseAdapter(infoList, getActivity(), imgHeight);
		listview.getRefreshableView().setAdapter(listAdapter);
		// Starts on the learning tab and clears any pending refresh before the first load.
		type = TYPE_LEARNING;
		refreshFlag = false;
		getMyCourses(type);
		
		return view;
	}
	
	public void getMyCourses(String type)
	{
		((BaseActivity)getActivity()).showProgressDialog();
		
		// Shown here and dismissed in both the success and error listeners.
		HashMap<String, Object> map = new HashMap<>();
		map.put("type", type);
		map.put("adapter", adapter);
		String url = ((BaseActivity)getActivity()).urlFormat(url_my_courses, map);
		Log.i(TAG, "getMyCourses : url = " + url);
		
		getRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				Log.i(TAG, "getMyCourses response : " + response);
				
				if(((BaseActivity)getActivity()).checkLogin(response))
				{
					CourseParse parse = new CourseParse(response);
					parse.getData();
					
					// Cleared and refilled in place rather than reassigned, keeping the same
					// instance that was passed to MyCourseAdapter; an empty result leaves the list
					// empty.
					infoList.clear();
					if(CourseStruct.getInstance().infoList.size() > 0)
					{
						for(int i=0; i<CourseStruct.getInstance().infoList.size(); i++)
						{
							infoList.add(CourseStruct.getInstance().infoList.get(i));
						}
					}
					listAdapter.notifyDataSetChanged();
				}
				else
				{
					((BaseActivity)getActivity()).showNoticeDialogSingle();
					// The dialog's title and button are static views on BaseActivity, so they are
					// set after showNoticeDialogSingle and the button's listener is replaced with
					// this fragment's clickListener.
					BaseActivity.noticeDialogSingle_title.setText(R.string.moore8_login_past);
					BaseActivity.noticeDialogSingle_btn.setText(R.string.confirm);
					BaseActivity.noticeDialogSingle_btn.setOnClickListener(clickListener);
				}
				
				((BaseActivity)getActivity()).cancelProgressDialog();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				((BaseActivity)getActivity()).cancelProgressDialog();
				Log.e(TAG, "getMyCourses : " + error.getMessage());
				Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
			}
		})
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
				Map<String, String> map = new HashMap<>();
				// Sends the cookie stored in the login preferences under COOKIE_KEY; with nothing
				// stored an empty string goes out.
				map.put(BaseActivity.COOKIE_KEY, sharedPreferences.getString("cookie", ""));
				
				return map;
			}
		};
		
		getRequest.setShouldCache(true);
		// The tag lets onDestroy cancel every pending course request at once, including ones whose
		// getRequest reference was already overwritten by a later call.
		getRequest.setTag("MyCourseFragment_getMyCourses");
		Moore8Activity.requestQueue.add(getRequest);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		if(getRequest != null && !getRequest.isCanceled())
		{
			getRequest.cancel();
		}
		Moore8Activity.requestQueue.cancelAll("MyCourseFragment_getMyCourses");
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Makes the list reload for the current tab when this fragment resumes after the
			// details screen.
			refreshFlag = true;
			// the pull-to-refresh header takes position 0
			((Moore8Activity)getActivity()).getDetails(infoList.get(position - 1).get(CourseStruct.getInstance().id), infoList, position);
		}
	};
	
	private class GetDataTask extends AsyncTask<Void, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			((BaseActivity)getActivity()).showProgressDialog();
		}
		
		@Override
		protected String doInBackground(Void... params)
		{
			// Only a pull from the top triggers a reload; onPostExecute stops the refresh spinner
			// either way.
			if(listview.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START))
			{
				getMyCourses(type);
			}
			
			return "";
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			listview.onRefreshComplete();
		}
	}
}
