/*
 * Shows a course list with three tabs: the first two load pages of courses into a pull-to-refresh
 * list, and the third loads categories into a second list. Each successful response hides one list
 * and shows the other. The tab listener sets the shared fields url and p, then calls getCourses or
 * getCategory. Pull gestures go through GetDataTask, which resets or advances p and calls
 * getCourses again. Responses run on the main thread, refill infoList or categoryInfoList and
 * notify the matching adapter, and item clicks use url to tell which list was tapped. Requests go
 * into Moore8Activity's shared queue tagged with TAG, so onDestroy can cancel them.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.milazo.hardwareassistant.adapter.MyCourseSearchAdapter;
import com.milazo.hardwareassistant.adapter.MyCroseCategoryAdapter;
import com.milazo.hardwareassistant.parse.CourseCategoryParse;
import com.milazo.hardwareassistant.parse.CourseStruct;
import com.milazo.hardwareassistant.parse.Moore8SearcParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoverCourseFragment extends Fragment {
    private static final String TAG = DiscoverCourseFragment.class.getCanonicalName();

    private PullToRefreshListView listview;
    private MyCourseSearchAdapter listAdapter;
    /**
     * Rows behind listAdapter, filled by getCourses responses: page 1 clears it and later pages
     * append to it. It is also handed whole to getDetails together with the clicked position.
     */
    private ArrayList<HashMap<String,String>> infoList;
    private StringRequest getCoursesRequest; //获取课程列表的请求
    private StringRequest getCategoryRequest; //获取主题分类的请求
    private String url_recommend_lis = "https://www.course-site.example/course_api/recommend_list";
    private String url_lis = "https://www.course-site.example/course_api/list";
    private String url_category = "https://www.course-site.example/course_api/category";
    /**
     * The current endpoint. It also tells item clicks which list is in use, since it equals
     * url_category only after the category tab has been tapped.
     */
    private String url = url_recommend_lis;
    private String adapter = "mobile";
    /**
     * 1-based page of the course list. It is reset to 1 on a tab change or pull-down and raised on
     * pull-up. It steps back when a later page comes back empty or fails, so the next pull-up asks
     * for the same page again.
     */
    private int p = 1;
    private ArrayList<RadioButton> tabRadioBtnList;
    private RadioButton moore8_tab_left_rd;
    private RadioButton moore8_tab_middle_rd;
    private RadioButton moore8_tab_right_rd;
    //分类
    private PullToRefreshListView courselistview;
    private MyCroseCategoryAdapter courseListAdapter;
    /**
     * Rows behind courseListAdapter; each category response replaces them all.
     */
    private ArrayList<HashMap<String,String>> categoryInfoList;

    //课程tab切换
    private View.OnClickListener tabRadioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped button gets white text and the other two get the blue text colour, so
            // only the selected tab stands out.
            for(int i = 0; i < tabRadioBtnList.size(); i++){
                if(tabRadioBtnList.get(i).equals(v)){
                    tabRadioBtnList.get(i).setTextColor(getResources().getColor(android.R.color.white));
                }else{
                    tabRadioBtnList.get(i).setTextColor(getResources().getColor(R.color.text_bule));
                }
            }
            if(v.equals(moore8_tab_left_rd)){
                url = url_recommend_lis;
                p = 1;
                getCourses(url);
            }else if(v.equals(moore8_tab_middle_rd)){
                url = url_lis;
                p = 1;
                getCourses(url);
            }else if(v.equals(moore8_tab_right_rd)){
                //分类显示
                url = url_category;
                // p is left as it is here: categories are not paged, and the two course tabs reset
                // p to 1 when they are selected again.
                getCategory(url);
            }
        }
    };

    //课程列表，点击跳转
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // url still holds url_category while the category list is showing, so the tap is read
            // against categoryInfoList; otherwise it is read against infoList.
            if(url.equals(url_category)){
                Intent intent = new Intent();
                intent.setClass(getActivity(), Moore8Category.class);
                // The list's first position comes before the data, so position - 1 indexes the
                // rows; position 1 reads index 0.
                intent.putExtra("id", categoryInfoList.get(position - 1).get("id"));
                intent.putExtra("name", categoryInfoList.get(position - 1).get("name"));
                startActivity(intent);
            }else{
                ((Moore8Activity)getActivity()).getDetails(infoList.get(position - 1).get(CourseStruct.getInstance().id), infoList, position);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again each time this fragment comes back into
        // view.
        this.getActivity().getActionBar().setTitle(R.string.moore8_title_discover);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_course, container, false);

        //课程tab
        tabRadioBtnList = new ArrayList<>();
        moore8_tab_left_rd = (RadioButton) view.findViewById(R.id.discovercourse_tab_left_rd);
        moore8_tab_middle_rd = (RadioButton) view.findViewById(R.id.discovercourse_tab_middle_rd);
        moore8_tab_right_rd = (RadioButton) view.findViewById(R.id.discovercourse_tab_right_rd);
        tabRadioBtnList.add(moore8_tab_left_rd);
        tabRadioBtnList.add(moore8_tab_middle_rd);
        tabRadioBtnList.add(moore8_tab_right_rd);
        moore8_tab_left_rd.setOnClickListener(tabRadioClickListener);
        moore8_tab_middle_rd.setOnClickListener(tabRadioClickListener);
        moore8_tab_right_rd.setOnClickListener(tabRadioClickListener);

        //主题分类
        categoryInfoList = new ArrayList<>();
        courselistview = (PullToRefreshListView) view.findViewById(R.id.discovercourse_courselistview);
        courselistview.setOnItemClickListener(itemClickListener);
        courseListAdapter = new MyCroseCategoryAdapter(categoryInfoList,getActivity());

        // Categories come in one unpaged response per tab tap, so pulling is switched off for this
        // list.
        courselistview.setMode(PullToRefreshBase.Mode.DISABLED);
        courselistview.getRefreshableView().setAdapter(courseListAdapter);

        /**
         * 课程
         */
        listview = (PullToRefreshListView) view.findViewById(R.id.discovercourse_listview);
        // Both pull directions land here; GetDataTask reads the current mode to choose between a
        // reload and the next page.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);

                // 更新上次更新的时间label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                new GetDataTask().execute();
            }
        });
        listview.setOnItemClickListener(itemClickListener);
        //获取课程列表
        infoList =  new ArrayList<>();
        infoList = new ArrayList<>();
        listAdapter = new MyCourseSearchAdapter(infoList, getActivity());
        //设置课程列表上拉下拉模式
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        //滑到底部也要有可拉动的效果，因此设置setPullToRefreshOverScrollEnabled(false)，不然，上拉到底部就不会继续滑动
        listview.setPullToRefreshOverScrollEnabled(false);
        listview.getRefreshableView().setAdapter(listAdapter);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image width is the screen width less 40dp. For example, a 1080 px wide screen at
        // density 3.0 turns 40dp into 120 px, leaving 960 px.
        int imgWidth = dm.widthPixels - Dp2Px(getActivity(), 40);
        listAdapter.setImgSize(imgWidth);
        listview.getRefreshableView().setAdapter(listAdapter);
        // First load: the recommended list at p = 1, which clears infoList before filling it.
        getCourses(url);
        return view;
    }

    //请求课程
    public void getCourses(String baseUrl){
        ((BaseActivity)getActivity()).showProgressDialog();
        // Query parameters for urlFormat; p selects the page, so it must already be set for the
        // page wanted before this call.
        HashMap<String,Object> map = new HashMap<>();
        map.put("p", p);
        map.put("adapter", adapter);

        final String url = ((BaseActivity) getActivity()).urlFormat(baseUrl, map);
        getCoursesRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Moore8SearcParse parse = new Moore8SearcParse(response);
                        parse.getData();
                        // p == 1 marks a fresh load (a tab tap or a pull-down), so the old rows
                        // are dropped before the new page is added.
                        if(p == 1){
                            infoList.clear();
                        }
                        if(parse.infoList.size() > 0){
                            for(int i = 0; i < parse.infoList.size(); i++){
                                infoList.add(parse.infoList.get(i));
                            }
                            listAdapter.notifyDataSetChanged();
                        }else if(p > 1){
                            p --;
                            Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();
                        }
                        // The wrapper and its inner ListView are both switched, showing the course
                        // list and hiding the category list.
                        listview.setVisibility(View.VISIBLE);
                        listview.getRefreshableView().setVisibility(View.VISIBLE);
                        courselistview.setVisibility(View.GONE);
                        courselistview.getRefreshableView().setVisibility(View.GONE);
                        ((BaseActivity)getActivity()).cancelProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed later page undoes the increment made by GetDataTask; for page 1, p
                // stays at 1.
                if(p > 1){
                    p --;
                }
                ((BaseActivity)getActivity()).cancelProgressDialog();
                Log.e(TAG, "getCourses : " + error.getMessage());
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The cookie is read from the login preferences when the request is sent, and an
                // empty string is sent if none is stored.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
                Map<String, String> map = new HashMap<>();
                map.put(BaseActivity.COOKIE_KEY, sharedPreferences.getString("cookie", ""));
                return map;
            }
        };
        // The tag lets onDestroy cancel every request of this fragment with one cancelAll call.
        getCoursesRequest.setTag(TAG);
        Moore8Activity.requestQueue.add(getCoursesRequest);
    }

    //请求主题分类
    public void getCategory(String baseUrl){
        ((BaseActivity)getActivity()).showProgressDialog();
        HashMap<String,Object> map = new HashMap<>();
        map.put("adapter", adapter);

        final String url = ((BaseActivity) getActivity()).urlFormat(baseUrl, map);
        getCategoryRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CourseCategoryParse parse = new CourseCategoryParse(response);
                        parse.getData();
                        // Categories are never appended: each response replaces the whole list.
                        categoryInfoList.clear();
                        if(parse.infoList.size() > 0){
                            for(int i = 0; i < parse.infoList.size(); i++){
                                categoryInfoList.add(parse.infoList.get(i));
                            }
                        }
                        Log.i(TAG, String.valueOf(categoryInfoList));
                        courseListAdapter.notifyDataSetChanged();
                        // This mirrors the switch in getCourses, hiding the course list and
                        // showing the category list.
                        listview.setVisibility(View.GONE);
                        listview.getRefreshableView().setVisibility(View.GONE);
                        courselistview.setVisibility(View.VISIBLE);
                        courselistview.getRefreshableView().setVisibility(View.VISIBLE);
                        ((BaseActivity)getActivity()).cancelProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity)getActivity()).cancelProgressDialog();
                Log.e(TAG, "getCourses : " + error.getMessage());
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
                Map<String, String> map = new HashMap<>();
                map.put(BaseActivity.COOKIE_KEY, sharedPreferences.getString("cookie", ""));
                return map;
            }
        };
        getCategoryRequest.setTag(TAG);
        Moore8Activity.requestQueue.add(getCategoryRequest);
    }

    //ListView上拉下拉刷新
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((BaseActivity)getActivity()).showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            // This only adjusts p and queues a Volley request, which runs on its own; the task
            // returns at once, so onPostExecute ends the refresh indicator before the response
            // arrives. Both run on the main thread, where the responses read p.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A pull-down reloads from page 1. A pull-up asks for the next page;
                    // getCourses steps p back if that page is empty or fails.
                    if (listview.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                        p = 1;
                        getCourses(url);
                    } else {
                        p ++;
                        getCourses(url);
                    }
                }
            });
           return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Call onRefreshComplete when the list has been refreshed.
            listview.onRefreshComplete();
        }
    }

    /**
     * Rounds to the nearest pixel for non-negative dp by adding 0.5 before truncating; e.g. 15 dp
     * at density 1.5 gives 22.5 + 0.5, so 23 px.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The inverse of Dp2Px with the same rounding; e.g. 960 px at density 3.0 gives 320 dp.
     */
    public int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * Volley does not deliver responses for cancelled requests, so a pending response cannot reach
     * the views after this point; every request of this fragment carries its tag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getCoursesRequest != null && !getCoursesRequest.isCanceled()){
            getCoursesRequest.cancel();
        }
        if(getCategoryRequest != null && !getCategoryRequest.isCanceled()){
            getCategoryRequest.cancel();
        }
        // getCoursesRequest and getCategoryRequest hold only the latest request of each kind. This
        // call also reaches earlier requests still pending under the same tag.
        Moore8Activity.requestQueue.cancelAll(TAG);
    }
}
