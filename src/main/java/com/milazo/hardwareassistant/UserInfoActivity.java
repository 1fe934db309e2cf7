/*
 * Shows the logged-in user's avatar and nickname from the login SharedPreferences and handles
 * logout. logout() posts the stored user id and token through a Volley queue. Only a JSON reply
 * whose status ends with "true" clears the saved login data and closes the screen. The same queue
 * feeds the avatar ImageLoader and is stopped in onDestroy.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    private static final String TAG = UserInfoActivity.class.getCanonicalName();
    private String logout_url = "https://www.site.example/app/user_api/logout";

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private NetworkImageView userinfo_head_img;
    private TextView userinfo_name;
    private Button logout_btn;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.equals(logout_btn)) {
                logout();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.show();
        ab.setTitle(R.string.userinfo_title);

        requestQueue = Volley.newRequestQueue(this);
        
        // Each entry counts as 1 under the default size rule, so at most 20 bitmaps are kept.
        LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String key, Bitmap value) {
                lruCache.put(key, value);
            }

            @Override
            public Bitmap getBitmap(String key) {
                return lruCache.get(key);
            }
        };

        // This must be built after requestQueue and before init, which passes it to the avatar
        // view.
        imageLoader = new ImageLoader(requestQueue, imageCache);

        init();
    }

    public void init() {
        userinfo_head_img = (NetworkImageView) findViewById(R.id.userinfo_head_img);
        userinfo_name = (TextView) findViewById(R.id.userinfo_name);
        logout_btn = (Button) findViewById(R.id.logout_btn);
        logout_btn.setOnClickListener(clickListener);
        
        SharedPreferences preferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
        
        // A drawable already held in MainActivity's static field is reused as the background.
        // Otherwise the avatar URL saved in preferences is loaded, or an empty string if none was
        // stored.
        if(MainActivity.head_img_drawable != null) {
            userinfo_head_img.setBackgroundDrawable(MainActivity.head_img_drawable);
        } else {
            userinfo_head_img.setImageUrl(preferences.getString("avatar", ""), imageLoader);
        }
        // A missing nickname leaves the label empty.
        userinfo_name.setText(preferences.getString("nickname", ""));
    }

    public void logout() {
        // The dialog is dismissed in both the success and error callbacks, including when the
        // reply is not valid JSON.
        showProgressDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST, logout_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "logout response : " + response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            
                            // This is a suffix test, so a status of "true" passes; any other
                            // status leaves the login data in place and the screen open.
                            if(status.endsWith("true")) {
                                // 退出成功后清除保存的登录结果
                                SharedPreferences preferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // clear removes every key in this preferences file, not only uid
                                // and token, and commit writes synchronously before finish runs.
                                editor.clear();
                                editor.commit();
                                
                                finish();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the user stays on the screen with
                            // no message.
                            e.printStackTrace();
                        }

                        // This runs after finish() as well, so the dialog closes even while the
                        // activity is ending.
                        cancelProgressDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelProgressDialog();
                        Log.e(TAG, "logout : " + error.getMessage());
                        Toast.makeText(UserInfoActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the request body, so it sends the uid and token
            // stored at that moment; missing values are sent as empty strings.
            protected Map<String, String> getParams() {
                SharedPreferences preferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
                String userId = preferences.getString("uid", "");
                String token = preferences.getString("token", "");

                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("token", token);
                return params;
            };
        };

        requestQueue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts dispatch of any pending logout or avatar request once the
        // screen is gone.
        requestQueue.stop();
    }
}
