/*
 * Shows the logged-in user's favorites as a paged list, fetched with Volley GET requests and
 * refreshed by pulling the list from either end. Pulling from the start resets pageIndex and
 * replaces circuitList. Pulling from the end advances pageIndex and appends the next page. The
 * login token is read from shared preferences for every request. An error reply clears those
 * preferences, sets reLoginFlag and opens LoginActivity, and onResume then reloads the list or
 * closes this screen. circuitList is shared with the adapter and is changed only in the response
 * callback, followed by notifyDataSetChanged.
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
import com.milazo.hardwareassistant.adapter.CircuitCollectedListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircuitCollectedActivity extends BaseActivity {

    private final static String TAG = CircuitCollectedActivity.class.getCanonicalName();
    private static String list_url = "https://www.api-host.example/app/user_api/favorite_list";
    private PullToRefreshListView listview;
    private ArrayList<HashMap<String, String>> circuitList;
    private CircuitCollectedListAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Zero-based page counter, sent to the server plus one. It is changed on the AsyncTask worker
     * thread and in Volley's error callback, hence volatile.
     */
    private volatile int pageIndex = 0;
    /**
     * Page size. A list shorter than pageIndex times count means the last page was not full, so
     * there is nothing more to fetch.
     */
    private static final int count = 10;
    public static boolean pull_flag = true;
    /**
     * Set before leaving for the detail or login screen, so onResume knows to reload once the user
     * is back.
     */
    public boolean reLoginFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuit_collect);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();
        actionBar.setTitle(R.string.circuit_collected_title);

        // The queue is owned by this activity and is stopped in onDestroy, so pending responses
        // are not delivered after the screen is gone.
        requestQueue = Volley.newRequestQueue(this);
        init();
        getList(true);
    }

    @Override
    public void onResume() {
        // reload the list when coming back from login or detail
        super.onResume();
        if (reLoginFlag) {
            reLoginFlag = false;
            // An empty token means the user left the login screen without logging in, so the
            // screen closes. Otherwise the list reloads from the first page and replaces the
            // current items.
            if (getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE).getString("token", "").equals("")) finish(); else { pageIndex = 0; getList(true); }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    public void init() {
        //list
        listview = (PullToRefreshListView) findViewById(R.id.circuit_collected_listview);
        listview.setOnItemClickListener(itemClickListener);
        circuitList = new ArrayList<>();
        adapter = new CircuitCollectedListAdapter(circuitList, this );
        listview.getRefreshableView().setAdapter(adapter);
        // BOTH allows pulling down and pulling up; GetDataTask reads the current mode to tell the
        // two apart.
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        //pull
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        CircuitCollectedActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new GetDataTask().execute();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            reLoginFlag = true;
            Intent intent = new Intent();
            intent.setClass(CircuitCollectedActivity.this,CircuitDetailActivity.class);
            // The click position is one ahead of the index into circuitList, so position 1 maps to
            // the first favorite.
            intent.putExtra("id", circuitList.get(position - 1).get("resource_id"));
            intent.putExtra("iconUrl", circuitList.get(position - 1).get("image"));
            CircuitCollectedActivity.this.startActivity(intent);
        }
    };

    /**
     * doInBackground only queues a Volley request and returns at once. onPostExecute therefore
     * ends the refresh animation before any data arrives, and the response callback closes the
     * progress dialog.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... params) {
            if(listview.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)){
                pageIndex = 0;
                getList(true);
            }else{
                pageIndex ++;
                // Example: with 10 items, pageIndex becomes 1 and 10 < 10 is false, so page 2 is
                // requested. With 7 items, 7 < 10 holds, so pageIndex goes back to 0 and no
                // request is made.
                if(circuitList.size() < pageIndex * count){
                    pageIndex -- ;
                    return "no_more";
                }else{
                    Log.i(TAG, "pageIndex = " + pageIndex);
                    getList(false);
                }
            }
            // An empty result means a request was queued, and its callbacks will close the
            // progress dialog.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            listview.onRefreshComplete();
            // No request was queued on this path, so the dialog opened in onPreExecute must be
            // closed here.
            if (result.equals("no_more")){
                cancelProgressDialog();
                Toast.makeText(CircuitCollectedActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
            }
        }
    }





    /**
     * pullFlag true replaces the list with the reply, false appends the reply to it. The page sent
     * is always pageIndex + 1, so callers set pageIndex before calling.
     */
    public void getList(final boolean pullFlag){
        pull_flag = pullFlag;
        showProgressDialog();
        SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("site", "cndzz");
        // The server counts pages from one: pageIndex 0 is sent as page "1".
        map.put("page", String.valueOf(pageIndex + 1));
        map.put("pageSize", String.valueOf(count));

        String url = urlFormat(list_url, map);
        // the full url carries the token, so only the base url is logged
        Log.i(TAG, "getList : url = " + list_url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "getList response : " + response);
                        if (pullFlag){
                            // The list is cleared only when the reply arrives. The old items stay
                            // on screen during the request and are kept if the request fails.
                            circuitList.clear();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply with neither key leaves the list as it is, apart from the
                            // clearing above.
                            if (obj.has("favorites")) {
                                JSONArray favoritesJAry = obj.getJSONArray("favorites");
                                for (int i = 0; i < favoritesJAry.length(); i++) {
                                    JSONObject favoritesJObj = favoritesJAry.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    // getString throws if a field is missing. The catch below then
                                    // ends the loop, and the items already added stay in the list.
                                    map.put("resource_id", favoritesJObj.getString("resource_id"));
                                    map.put("title", favoritesJObj.getString("title"));
                                    map.put("link", favoritesJObj.getString("link"));
                                    map.put("image", favoritesJObj.getString("image"));
                                    map.put("created", favoritesJObj.getString("created"));
                                    map.put("description", favoritesJObj.getString("description"));

                                    circuitList.add(map);
                                }
                            } else if (obj.has("error")) {
                                // All login preferences are wiped, so onResume finds an empty
                                // token and finishes unless the user logs in again.
                                SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                editor.commit();
                                reLoginFlag = true;
                                Toast.makeText(CircuitCollectedActivity.this, R.string.token_warrning, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                intent.setClass(CircuitCollectedActivity.this, LoginActivity.class);
                                CircuitCollectedActivity.this.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs even after a parse failure, so a cleared or partly filled list
                        // is still shown and the dialog is closed.
                        adapter.notifyDataSetChanged();
                        cancelProgressDialog();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!pullFlag) pageIndex--; // the next page was not loaded; the next pull asks for it again
                        cancelProgressDialog();
                        Log.e(TAG, "getList : " + error.getMessage());
                        Toast.makeText(CircuitCollectedActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                });
        // The request runs asynchronously. Volley delivers both listeners on the main thread,
        // where touching the adapter and views is allowed.
        requestQueue.add(getRequest);
    }
}
