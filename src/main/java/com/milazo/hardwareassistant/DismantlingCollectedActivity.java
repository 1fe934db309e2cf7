/*
 * Shows the logged-in user's favorites in a pull-to-refresh list, paged 10 at a time from a
 * token-bearing list endpoint. onCreate sets up the list and asks for the first page. Pull-down
 * resets pageIndex and reloads, while pull-up advances pageIndex and appends, both through
 * GetDataTask. A response carrying "error" clears the login preferences, sets reLoginFlag and
 * opens LoginActivity. On return, onResume either closes the screen when no token is stored or
 * reloads from the first page.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.DismantlingCollectedListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表
 * 初始化后应该立即请求收藏列表
 */
public class DismantlingCollectedActivity extends BaseActivity {

    private static final String TAG = DismantlingCollectedActivity.class.getCanonicalName();

    private PullToRefreshListView listview;
    private ArrayList<HashMap<String, String>> favoriteList; //列表数据
    private DismantlingCollectedListAdapter adapter;
    private static String list_url = "https://www.course-site.example/app/user_api/favorite_list";
    /**
     * This activity's own queue, created in onCreate and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Holds the argument of the last getList call; it is public and static, so it can be read from
     * outside this instance.
     */
    public static boolean pull_flag = true;
    /**
     * 0-based index of the last page asked for; getList sends it as page pageIndex + 1.
     */
    private volatile int pageIndex = 0;
    private static final int count = 10;//显示个数
    public boolean reLoginFlag = false;//当再调用登录时，需要在页面重新刷新数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dismantling_collect);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();
        actionBar.setTitle(R.string.dismantling_collected_title);
        // The queue is created before init and getList, because getList adds to it straight away.
        requestQueue = Volley.newRequestQueue(this);
        init();
        getList(true);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(reLoginFlag){
            reLoginFlag = false;
            // An empty stored token means the login was not completed, so the screen closes;
            // otherwise the list starts again from the first page.
            if (getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE).getString("token", "").equals("")) finish(); else { pageIndex = 0; getList(true); }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting in it are not sent
        // after the activity is gone.
        requestQueue.stop();
    }

    public void init(){
        listview = (PullToRefreshListView) findViewById(R.id.dismantling_collected_listview);
        listview.setOnItemClickListener(itemClickListener);
        //为listview设置适配器
        favoriteList = new ArrayList<HashMap<String, String>>();
        adapter = new DismantlingCollectedListAdapter(
                favoriteList, this);
        listview.getRefreshableView().setAdapter(adapter);
        //设置上拉加载，下拉刷新
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(DismantlingCollectedActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);

                // 更新上次更新的时间label
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                new GetDataTask().execute();
            }
        });
    }

    public void getList(final boolean pullFlag) {
        // Stores the mode for outside readers; the response listener below uses its own final
        // copy, pullFlag.
        pull_flag = pullFlag;
        showProgressDialog();
        SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        HashMap<String,Object> map = new HashMap<>();
        map.put("token", token);
        map.put("site", "eeboard");
        // pageIndex counts from 0, the server's pages from 1.
        map.put("page", String.valueOf(pageIndex + 1));
        map.put("pageSize", String.valueOf(count));
        String url = urlFormat(list_url, map);
        // the formatted url carries the login token, so only the base url is logged
        Log.i(TAG, "getList : url = " + list_url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "getList response : " + response);
                        // A refresh replaces the rows and a next-page load appends them; e.g. page
                        // 2 adds up to 10 rows after the first 10.
                        if(pullFlag){
                            favoriteList.clear();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Each favorite becomes a map of seven string fields. A missing field
                            // makes getString throw, the catch below takes it, and rows parsed
                            // before it stay in the list.
                            if (obj.has("favorites")) {
                                JSONArray favoritesJAry = obj.getJSONArray("favorites");
                                for (int i = 0; i < favoritesJAry.length(); i++) {
                                    JSONObject favoritesJObj = favoritesJAry.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("resource_id", favoritesJObj.getString("resource_id"));
                                    map.put("title", favoritesJObj.getString("title"));
                                    map.put("link", favoritesJObj.getString("link"));
                                    map.put("image", favoritesJObj.getString("image"));
                                    map.put("created", favoritesJObj.getString("created"));
                                    map.put("type_id", favoritesJObj.getString("type_id"));
                                    map.put("description", favoritesJObj.getString("description"));
                                    favoriteList.add(map);
                                }
                            } else if (obj.has("error")) {
                                // An error body is treated as a lost login: the preferences are
                                // wiped so that onResume can tell, after LoginActivity, whether a
                                // token was stored again.
                                SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                editor.commit();
                                reLoginFlag = true;
                                Toast.makeText(DismantlingCollectedActivity.this, R.string.token_warrning, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                intent.setClass(DismantlingCollectedActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is notified on every path, so a cleared list is redrawn even
                        // when parsing failed or no favorites came back.
                        adapter.notifyDataSetChanged();
                        cancelProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!pullFlag) pageIndex--; // the next page was not loaded; the next pull asks for it again
                cancelProgressDialog();
                Log.e(TAG, "getList : " + error.getMessage());
                Toast.makeText(DismantlingCollectedActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(getRequest);
    }

    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Pull-down starts over at the first page and replaces the rows.
            if (listview.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
                pageIndex = 0;
                getList(true);
            } else {
                pageIndex++;
                // A list shorter than full pages means the last page was short, so nothing more
                // can come. E.g. 17 rows with pageIndex raised to 2 gives 17 < 20, so pageIndex
                // returns to 1 and no request is sent.
                if(favoriteList.size() < pageIndex * count){
                    pageIndex --;
                    return "no_more";
                }
                Log.i(TAG,"pageIndex = " + pageIndex);
                getList(false);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Call onRefreshComplete when the list has been refreshed.
            listview.onRefreshComplete();
            // On this path no request was made, so the dialog opened in onPreExecute is closed
            // here rather than by a response.
            if(result.equals("no_more")){
                cancelProgressDialog();
                Toast.makeText(DismantlingCollectedActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the flag makes onResume reload the list, or close the screen if no token is
            // stored, when the user returns from the detail screen.
            reLoginFlag = true;
            Intent intent = new Intent();
            intent.setClass(DismantlingCollectedActivity.this, DismantlingDetailActivity.class);
            // Positions count one row before the data, so position 1 is index 0 of favoriteList.
            intent.putExtra("id", favoriteList.get(position - 1).get("resource_id"));
            intent.putExtra("isExperienceFlag", favoriteList.get(position - 1).get("type_id"));
            startActivity(intent);
        }
    };
}
