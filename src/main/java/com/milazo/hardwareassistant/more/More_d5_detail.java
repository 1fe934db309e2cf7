/*
 * Shows one part's details fetched by id, lets the user download and open its PDF datasheet, and
 * lets the user share or favourite the part. onCreate reads id, record_type and name from the
 * intent and calls getDetailInfo, whose signed GET response flows into showResult and then
 * setParams. record_type "0" and any other value read different JSON field names. showResult
 * stores share_url and company_name and puts the download path in the button's tag, and the shared
 * clickListener turns that into download_url and drives openFile, the notice dialogs and the
 * DownloadTask.
 */
package com.milazo.hardwareassistant.more;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.BaseActivity;
import com.milazo.hardwareassistant.LoginActivity;
import com.milazo.hardwareassistant.MainActivity;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.CollectedDB;
import com.milazo.hardwareassistant.lib.DownloadTask;
import com.milazo.hardwareassistant.lib.MyListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More_d5_detail extends BaseActivity {
	private String id;
	private String record_type;
	private String name;
	private String sign;
	private static final String TAG = More_d5_list.class.getCanonicalName();
	private RequestQueue requestQueue;
	private Button d5_detail_btn1;
	private String share_url = "";// 分享url
	private String company_name = "";// 厂商名称
	/**
	 * Rows for the parameter list; setParams appends to it and nothing here clears it.
	 */
	private List<Map<String, Object>> paramList = new ArrayList<Map<String, Object>>();// 参数list
	/**
	 * Built from the download button's tag in clickListener, and it must be set before openFile
	 * starts a download.
	 */
	private String download_url = "";// 下载url
	/**
	 * Set by openFile to name plus ".pdf"; delFile, showFile and the collected-list checks all
	 * read it, so openFile must run first.
	 */
	private String file_name = "";// 文件名
	private File file;
	/**
	 * Kept so the single-button dialog can cancel a running download.
	 */
	private DownloadTask task;
	private static String favorite_url = "https://portal.example/app/user_api/favorite";// 收藏接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_d5_detail);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		// id and record_type must be present, because getDetailInfo puts id in the sign and calls
		// equals on record_type.
		id = getIntent().getStringExtra("id");
		record_type = getIntent().getStringExtra("record_type");
		name = getIntent().getStringExtra("name");
		actionBar.setTitle(name);
		// This queue belongs to this activity and is stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(this);

		// This local only makes sure the download directory exists; the file field is set later in
		// openFile. A failed mkdirs is not checked.
		File file = new File(Environment.getExternalStorageDirectory(),
				directoryName);// 生成下载目录
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getDetailInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue that getDetailInfo and getCollect add their requests to.
		requestQueue.stop();
	}

	private void getDetailInfo() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("partId", id);
		// Type "0" requests add adp=1 and sign "1" plus the id plus the suffix, so the sign also
		// covers that parameter. Other types sign the id followed by the same suffix.
		if (record_type.equals("0")) {
			map.put("adp", 1);
			sign = md5("1" + id + "YOUR_SIGN_SALT");
		} else {
			sign = md5(id + "YOUR_SIGN_SALT");
		}
		map.put("sign", sign);
		String url = urlFormat("http://parts.example/d5/api/pdetail", map);
		Log.i(TAG, "getDetailInfo url : " + url);
		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getDetailInfo response : " + response);
						// The progress dialog is closed only after showResult has filled the
						// views.
						showResult(response);
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "getNewsList : " + error.getMessage());
						Toast.makeText(More_d5_detail.this, R.string.network_error,
								Toast.LENGTH_LONG).show();
					}
				});
		requestQueue.add(getRequest);
	}

	private void showResult(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// A response without data, or any JSON error below, leaves the detail layout hidden
			// and shows a toast instead.
			if (obj.has("data")) {
				TextView d5_detail_name = (TextView) findViewById(R.id.d5_detail_name);// 器件名
				TextView d5_detail_m_name = (TextView) findViewById(R.id.d5_detail_m_name);// 公司名
				TextView d5_detail_type = (TextView) findViewById(R.id.d5_detail_type);// 器件类型
				TextView d5_detail_dre_cn = (TextView) findViewById(R.id.d5_detail_dre_cn);// 中文描述
				TextView d5_detail_dre_en = (TextView) findViewById(R.id.d5_detail_dre_en);// 英文描述
				d5_detail_btn1 = (Button) findViewById(R.id.d5_detail_btn1);// 下载按钮
				JSONObject data = obj.getJSONObject("data");
				if (record_type.equals("0")) {
					if (data.has("name")) {
						d5_detail_name.setText(data.getString("name"));
					}
					if (data.has("m_name")) {
						company_name = data.getString("m_name");
						d5_detail_m_name.setText(company_name);
					}
					if (data.has("categoryPath")) {
						JSONArray categoryPath = data
								.getJSONArray("categoryPath");
						String sp = "";
						String strTemp = "";
						// Joins the path names with a separator: [{name:A},{name:B}] gives "A >>
						// B", and an empty array leaves the text empty.
						for (int i = 0; i < categoryPath.length(); i++) {
							strTemp += sp
									+ categoryPath.getJSONObject(i).getString(
											"name");
							sp = " >> ";
						}
						d5_detail_type.setText(strTemp);
					}
					if (data.has("description")) {
						String strTemp = data.getString("description");
						// Android's getString returns the text "null" for a JSON null, so such
						// descriptions are skipped.
						if (!strTemp.equals("null")) {
							d5_detail_dre_cn.setText(strTemp);
						}
					}
					if (data.has("en_desc")) {
						String strTemp = data.getString("en_desc");
						if (!strTemp.equals("null")) {
							d5_detail_dre_en.setText(strTemp);
						}
					}
					// In this branch the button is wired only when url is present. local_download
					// wins over ihs_download, and with neither the tag is "", so clicks do
					// nothing.
					if (data.has("url")) {

						share_url = data.getString("url");
						String tag = "";
						if (data.has("local_download")) {
							tag = data.getString("local_download");
						} else if (data.has("ihs_download")) {
							tag = data.getString("ihs_download");
						}
						d5_detail_btn1.setTag(tag);
						d5_detail_btn1.setOnClickListener(clickListener);
					}
				} else {
					if (data.has("manufacturer_part_number")) {
						d5_detail_name.setText(data
								.getString("manufacturer_part_number"));
					}
					if (data.has("manufacturer_name")) {
						company_name = data.getString("manufacturer_name");
						d5_detail_m_name.setText(company_name);
					}
					if (data.has("main_category")) {
						d5_detail_type
								.setText(data.getString("main_category"));
					}
					if (data.has("part_description_cn")) {
						String strTemp = data.getString("part_description_cn");
						if (!strTemp.equals("null")) {
							d5_detail_dre_cn.setText(strTemp);
						}
					}
					if (data.has("part_description")) {
						String strTemp = data.getString("part_description");
						if (!strTemp.equals("null")) {
							d5_detail_dre_en.setText(strTemp);
						}
					}
					if (data.has("url")) {
						share_url = data.getString("url");
					}
					// Here the button is wired whenever a download key exists, whether or not url
					// is present; without one it gets no listener.
					if (data.has("local_download")) {
						d5_detail_btn1.setTag(data.getString("local_download"));
						d5_detail_btn1.setOnClickListener(clickListener);
					} else if (data.has("ihs_download")) {
						d5_detail_btn1.setTag(data.getString("ihs_download"));
						d5_detail_btn1.setOnClickListener(clickListener);
					}
				}
				// setParams runs for both record types on the same data object.
				setParams(data);
				findViewById(R.id.d5_detail_rlayout).setVisibility(
						LinearLayout.VISIBLE);
			} else {
				Toast.makeText(this, "数据异常，请重试", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Log.e(TAG, "showResult" + e);
			Toast.makeText(this, "数据异常，请重试", Toast.LENGTH_LONG).show();
		}
	}

	// 查看PDF
	public void openFile() {
		file_name = name + ".pdf";
		file = new File(Environment.getExternalStorageDirectory() + "/"
				+ directoryName + "/" + file_name);
		// Rejects a name whose resolved path leaves the download directory, for example a name of
		// "../x", before anything is opened or downloaded.
		if (!isInDownloadDir(file)) {
			Toast.makeText(this, R.string.open_file_error, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// There are three outcomes. An existing file already in the collected list opens at once.
		// An existing file not yet collected first asks whether to collect it. A missing file
		// shows the single-button dialog while it downloads.
		if (file.exists()) {
			if (CollectedDB.getInstance().getCollected(this)
					.contains(file_name)) {
				showFile();
			} else {
				showNoticeDialog();
				noticeDialog_title.setText(R.string.do_collected_tip);
				noticeDialog_confirm.setOnClickListener(clickListener);
				noticeDialog_cancel.setOnClickListener(clickListener);
			}
		} else {
			showNoticeDialogSingle();
			noticeDialogSingle_btn.setOnClickListener(clickListener);
			task = new DownloadTask(this);
			// DownloadTask receives the full URL and the bare file name.
			task.execute(download_url, file_name);
		}
	}

	public void showFile() {
		try {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// Opens whatever openFile last resolved into the file field; any failure, including no
			// app to handle the PDF, ends in the error toast.
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.open_file_error, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Rebuilds the path from file_name, so it targets the file openFile last chose. It returns
	 * false if that path is outside the directory or the delete fails.
	 */
	public boolean delFile() {// 删除文件
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ directoryName + "/" + file_name);
		if (!isInDownloadDir(file)) {
			return false;
		}
		return file.delete();
	}

	private boolean isInDownloadDir(File f) {
		try {
			String base = new File(Environment.getExternalStorageDirectory(),
					directoryName).getCanonicalPath();
			String path = f.getCanonicalPath();
			// Adding the separator rejects the directory itself and siblings sharing its prefix.
			// With base /sd/dir, /sd/dir2/a.pdf fails and /sd/dir/a.pdf passes. Any IOException
			// counts as outside.
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * One listener for the download button and all notice dialog buttons, told apart by view
	 * identity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(d5_detail_btn1)) {
				String local_download = (String) v.getTag();
				// An empty tag means no download path came back, so the click is ignored.
				if (!local_download.equals("")) {
					download_url = "http://parts.example"
							+ local_download;
					openFile();
				}
			} else if (v.equals(noticeDialog_confirm)) {
				// The dialog title tells which prompt is showing. Only the collect prompt records
				// file_name as collected before opening the file.
				if (noticeDialog_title.getText().toString()
						.equals(getResources().getString(R.string.do_collected_tip))) {
					CollectedDB.getInstance().doCollected(
							More_d5_detail.this, file_name);
					showFile();
				}
				cancelNoticeDialog();
			} else if (v.equals(noticeDialog_cancel)) {
				if (noticeDialog_title.getText().toString()
						.equals(getResources().getString(R.string.do_collected_tip))) {
					// Declining to collect still opens the file.
					showFile();
				}
				cancelNoticeDialog();
			} else if (v.equals(noticeDialogSingle_btn)) {
				// When the button's label reads the open text, it leads to the collect prompt;
				// otherwise it acts as a cancel.
				if (noticeDialogSingle_btn.getText().toString().equals(getResources().getString(R.string.open))) {
					showNoticeDialog();
					noticeDialog_title.setText(R.string.do_collected_tip);
					noticeDialog_confirm.setOnClickListener(clickListener);
					noticeDialog_cancel.setOnClickListener(clickListener);
				} else {
					// The partial PDF is deleted so that a later openFile does not find it
					// existing and try to open it.
					if (task != null && !task.isCancelled()) {
						task.cancel(true);
						delFile();// 删除已下载的不完整PDF
					}
				}
				cancelNoticeDialogSingle();// 关闭对话框
			}
		}
	};

	/**
	 * 设置参数列表
	 */
	private void setParams(JSONObject obj) {
		LinearLayout more_d5_detail_param_layout = (LinearLayout) findViewById(R.id.more_d5_detail_param_layout);
		try {
			// Each array key is read only when its text form is neither "" nor "null". A value
			// that is not an array throws and hides the section. Rows from
			// metadata_important_origin come before those from metadata_extra_cn.
			if (obj.has("metadata_important_origin")
					&& !obj.getString("metadata_important_origin").equals("")
					&& !obj.getString("metadata_important_origin").equals(
							"null")) {
				JSONArray aryJSON = obj.getJSONArray("metadata_important_origin");
				for (int i = 0; i < aryJSON.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					// Each entry needs attr_cn and value, or the catch hides the whole section.
					// Rows added before the failing entry stay in paramList.
					map.put("attr_cn", aryJSON.getJSONObject(i).getString("attr_cn"));
					map.put("value", aryJSON.getJSONObject(i).getString("value"));
					paramList.add(map);
				}
			}
			if (obj.has("metadata_extra_cn")
					&& !obj.getString("metadata_extra_cn").equals("")
					&& !obj.getString("metadata_extra_cn").equals(
							"null")) {
				JSONArray aryJSON = obj.getJSONArray("metadata_extra_cn");
				for (int i = 0; i < aryJSON.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("attr_cn", aryJSON.getJSONObject(i).getString("attr_cn"));
					map.put("value", aryJSON.getJSONObject(i).getString("value"));
					paramList.add(map);
				}
			}
			if (paramList.size() > 0) {
				ListAdapter listAdapter = new SimpleAdapter(
						this,
						paramList,
						R.layout.more_d5_detail_param,
						new String[] { "attr_cn", "value" },
						new int[] { R.id.more_d5_detail_param_name,
								R.id.more_d5_detail_param_value });
				MyListView more_detail_params = (MyListView) findViewById(R.id.more_detail_params);
				more_detail_params.setAdapter(listAdapter);
				more_d5_detail_param_layout.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the section's space in the layout.
				more_d5_detail_param_layout
						.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			more_d5_detail_param_layout.setVisibility(View.INVISIBLE);
			Log.e(TAG, "setParams:" + e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.d5_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share_d5: {
			showShare();
			break;
		}
		default:
			break;
		}
		// After the share item is handled, every item, including home, still goes to the
		// superclass.
		return super.onOptionsItemSelected(item);
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		Bitmap logo = BitmapFactory.decodeResource(getResources(),
				R.drawable.collect);
		String label = getResources().getString(R.string.collect);
		// The extra share-panel entry favourites the part through getCollect and then closes the
		// panel.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				getCollect();
				oks.finish();
			}
		};
		oks.setCustomerLogo(logo, label, listener);
		oks.setNotification(R.drawable.icon_120, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		// share_url stays "" until showResult sets it, so sharing before the detail loads shares
		// no link.
		oks.setTitleUrl(share_url);
		oks.setText("//" + name + " " + share_url);
		oks.setUrl(share_url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(share_url);
		oks.show(this);
	}

	public void getCollect() {
		// The POST body comes from getParams, which is read when Volley sends the request, so it
		// uses the token stored at that moment.
		StringRequest postRequest = new StringRequest(Request.Method.POST,
				favorite_url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "getCollect response : " + response);
						try {
							JSONObject obj = new JSONObject(response);
							String status = "";
							if (obj.has("status")) {
								status = obj.getString("status");
							}
							// A missing status counts as failure, because status then stays "".
							if (status.equals("true")) {
								Toast.makeText(More_d5_detail.this,
										R.string.collect_true,
										Toast.LENGTH_SHORT).show();
							} else if (obj.has("error")) {
								// An error field clears every stored login preference and opens
								// the login screen.
								SharedPreferences sharedPreferences = getSharedPreferences(
										MainActivity.SHAREDPREFERENCES_NAME_LOGIN,
										MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.clear();
								editor.commit();
								Toast.makeText(More_d5_detail.this,
										R.string.token_warrning,
										Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.setClass(More_d5_detail.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(More_d5_detail.this,
										R.string.collect_false,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "getCollect : " + error.getMessage());
						Toast.makeText(More_d5_detail.this,
								R.string.network_error, Toast.LENGTH_LONG)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				SharedPreferences preferences = getSharedPreferences(
						MainActivity.SHAREDPREFERENCES_NAME_LOGIN,
						MODE_PRIVATE);
				String token = preferences.getString("token", "");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				// typeId carries record_type, and description carries the company_name that
				// showResult stored.
				params.put("site", "datasheet5");
				params.put("resourceId", id);
				params.put("title", name);
				params.put("link", share_url);
				params.put("image", "");
				params.put("typeId", record_type);
				params.put("description", company_name);
				return params;
			}
		};
		requestQueue.add(postRequest);
	}
}
