/*
 * Lets the user rate and review the course whose id arrives in the "id" intent extra, then posts
 * the review to a server. onCreate reads the id and creates a Volley queue, and init wires the
 * commit button to listener. listener checks the form and calls submitComment, which queues a POST
 * request. The click copies the form into the rating, content and title fields, and getParams
 * reads them later when Volley builds the body. The request sends the saved login cookie as a
 * header, and onDestroy cancels it if it is still pending.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity {
	private static final String TAG = CommentActivity.class.getCanonicalName();

	private String id;
	/**
	 * Filled from the form on each click and read back by getParams, so the values sent are the
	 * ones at click time.
	 */
	private float rating;
	private String content, title;

	private EditText comment_content, comment_title;
	private Button comment_commit_btn;
	private RatingBar course_list_item_ratingbar;
	private String url_comment = "https://www.coursehub.example/course_api/review/adapter/mobile";
	private RequestQueue requestQueue;
	private StringRequest postRequest;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle(R.string.moore8_course_comment_title);

		// Sent as courseId; an empty value is caught at submit time.
		id = getIntent().getExtras().getString("id");

		requestQueue = Volley.newRequestQueue(this);
		
		init();
	}

	private void init() {
		course_list_item_ratingbar = (RatingBar) findViewById(R.id.course_list_item_ratingbar);
		comment_title = (EditText) findViewById(R.id.comment_title);
		comment_content = (EditText) findViewById(R.id.comment_content);
		comment_commit_btn = (Button) findViewById(R.id.comment_commit_btn);
		
		comment_commit_btn.setOnClickListener(listener);
	}
	
	/**
	 * Checks run in order and the first empty field stops the submit. A blank title or content
	 * keeps the form open, but an empty id closes the activity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			rating = course_list_item_ratingbar.getRating();
			content = comment_content.getText().toString();
			title = comment_title.getText().toString();
			// Only an empty string is rejected; a title of spaces passes.
			if (title.equals("")) {
				Toast.makeText(CommentActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
				return;
			}
			else if (content.equals("")) {
				Toast.makeText(CommentActivity.this, "请填写评论内容", Toast.LENGTH_SHORT).show();
				return;
			}
			else if(id.equals("")) {
				Toast.makeText(CommentActivity.this, "ID缺失，请重新提交评论", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			
			submitComment();
		}
	};
	
	public void submitComment() {
		// Both listeners below dismiss this dialog, on success and on failure.
		showProgressDialog();
		postRequest = new StringRequest(Request.Method.POST, url_comment,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "submitComment response : " + response);
						Toast.makeText(CommentActivity.this, "评论提交成功！", Toast.LENGTH_LONG).show();
						// On success the activity closes, so the user returns to the previous
						// screen.
						finish();
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "submitComment : " + error.getMessage());
						Toast.makeText(CommentActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("courseId", id);
				params.put("title", title);
				params.put("content", content);
				params.put("rating", String.valueOf(rating));
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
                // Reads the cookie saved under the login preferences; with none saved the header
                // carries an empty string.
                SharedPreferences settings = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(COOKIE_KEY, settings.getString("cookie", ""));
				return headers;
			}
		};
		requestQueue.add(postRequest);
	}
	
	protected void onDestroy() {
        super.onDestroy();
        // A cancelled Volley request does not deliver its callbacks, so no toast or finish runs
        // for a destroyed activity.
        if (postRequest != null && !postRequest.isCanceled()) {
            postRequest.cancel();
        }
	}

}
