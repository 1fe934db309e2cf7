/*
 * Shows one circuit's detail page: onCreate reads an id, getCircuitDetail fetches and parses it
 * through the shared CircuitDetailStruct singleton, then fills the header views, renders the HTML
 * body in a WebView and adds one clickable row per attached image and file. Image rows open
 * ShowImageActivity. File rows go through openFile, which opens an existing download, asks first
 * whether to add PDFs to CollectedDB, or starts a DownloadTask. Clicks from the rows and from the
 * inherited notice dialogs all arrive at one listener, which tells them apart by the view and by
 * the dialog's current text. A share menu can also post the circuit to the favorites API with the
 * saved login token.
 */
package com.milazo.hardwareassistant;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.lib.CollectedDB;
import com.milazo.hardwareassistant.lib.DownloadTask;
import com.milazo.hardwareassistant.lib.MyWebView;
import com.milazo.hardwareassistant.parse.CircuitDetailParse;
import com.milazo.hardwareassistant.parse.CircuitDetailStruct;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电路详细
 */
public class CircuitDetailActivity extends BaseActivity {
	private static final String TAG = CircuitDetailActivity.class.getCanonicalName();
	
	/**
	 * Base address of the detail request; getCircuitDetail hands it with the id to the inherited
	 * urlFormat.
	 */
	public static String circuitdetail_url = "https://www.circuits.example/api/iOS/electriccircuit/detail.json";
	
	private MyWebView webview;
	private TextView circuitdetail_title;
	private TextView circuitdetail_author;
	private TextView circuitdetail_time;
	private LinearLayout attachmentsLay;
	
	/**
	 * Set from the launching intent; used both for the detail request and as resourceId when
	 * collecting.
	 */
	private String id="";
	private String iconUrl = "";
	private String title;
	private String author;
	private String share_url;
	/**
	 * Title of the attachment currently being opened; it serves as the local file name and as the
	 * key stored in CollectedDB.
	 */
	private String file_name ="";
	
	/**
	 * Local file resolved by openFile; showFile reads it, so openFile must run first.
	 */
	private File file;
	/**
	 * Row index into attachmentsList for openFile and delFile; only file rows update it.
	 */
	private int index = 0;
	private RequestQueue requestQueue;
	/**
	 * Download of the current attachment; kept so the single-button dialog can cancel it.
	 */
	private DownloadTask task;
	
	/**
	 * Image sources from the article body, in document order; openImage searches this list to find
	 * the tapped picture's position.
	 */
	private ArrayList<String> imgUrlList = new ArrayList<String>();  // 保存图片路径的list
	/**
	 * Image URLs of the attachment rows, with the same positions as their row tags.
	 */
	private ArrayList<String> attachedImageUrlList = new ArrayList<String>(); // 保存图片路径的list
	private ArrayList<View> imgList ;
	private static String favorite_url = "https://www.favorites.example/app/user_api/favorite";
	
	/**
	 * Single handler for both notice dialogs and every attachment row. The two-button dialog is
	 * recognised by its title still reading the collect prompt, so changing that string or reusing
	 * the dialog would change the branch taken.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Confirm on the collect prompt stores the file name as collected and then opens the
			// file; cancel only opens it.
			if (v.equals(noticeDialog_confirm)) {
				if (noticeDialog_title.getText().toString().equals(getResources().getString(R.string.do_collected_tip))) {
					// 加入待收藏列表
					CollectedDB.getInstance().doCollected(CircuitDetailActivity.this, file_name);
					showFile();
				}
				cancelNoticeDialog();
			} else if (v.equals(noticeDialog_cancel)) {
				if (noticeDialog_title.getText().toString().equals(getResources().getString(R.string.do_collected_tip))) {
					showFile();
				}
				cancelNoticeDialog();
			} else if (v.equals(noticeDialogSingle_btn)) {
				// The single-button dialog's label decides the action: "open" opens the file, and
				// any other label is treated as cancel, which stops an unfinished download and
				// deletes its partial file.
				if (noticeDialogSingle_btn.getText().toString().equals(getResources().getString(R.string.open))) {
					// 打开文件
					if (file_name.endsWith("pdf")) {
						showNoticeDialog();
						noticeDialog_title.setText(R.string.do_collected_tip);
						noticeDialog_confirm.setOnClickListener(clickListener);
						noticeDialog_cancel.setOnClickListener(clickListener);
					} else {
						openFile();
						noticeDialogSingle_btn.setText(getResources().getString(R.string.cancel));
					}
				} else {
					// 取消down任务并删除文件
					if (task != null && !task.isCancelled()) {
						task.cancel(true);
						delFile();
					}
				}
				cancelNoticeDialogSingle();
			} else {
				// Row tags are per-list indexes: image rows count within imagesList and file rows
				// within attachmentsList, so the same number can appear twice. The lower-cased
				// title's extension picks the path, e.g. "Board.JPG" becomes "board.jpg" and opens
				// the image viewer.
				int i = Integer.parseInt(v.getTag().toString());
				String title = ((TextView)v).getText().toString();
				title = title.toLowerCase(Locale.CHINA);
				if (title.endsWith("jpg") || 
					title.endsWith("png") ||
					title.endsWith("gif")){
					Intent intent = new Intent();
					intent.setClass(CircuitDetailActivity.this, ShowImageActivity.class);
					intent.putStringArrayListExtra("list", attachedImageUrlList);
					intent.putExtra("index", i);
					startActivity(intent);
				} else if (title.endsWith("rar") ||
						   title.endsWith("zip")   ){
					Toast.makeText(CircuitDetailActivity.this, R.string.rar_warning, Toast.LENGTH_LONG).show();
				} else {
					// Non-image, non-archive rows set index before openFile, which reads
					// attachmentsList at that position.
					index = i;
					openFile();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_circuitdetail);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		
		// The launching intent must carry extras holding "id" and "iconUrl"; with no extras,
		// getExtras returns null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		iconUrl = bundle.getString("iconUrl");
		requestQueue = Volley.newRequestQueue(this);
		
		// init must come first because the response callback writes into the views it looks up.
		init();
		getCircuitDetail();
	}
	
	/**
	 * Creates the download directory under external storage if it is missing, then binds the
	 * layout views; a failed mkdirs is only logged.
	 */
	public void init() {
		File file = new File(Environment.getExternalStorageDirectory(), directoryName);
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webview = (MyWebView) findViewById(R.id.circuitdetail_webview);
		circuitdetail_title = (TextView)findViewById(R.id.circuitdetail_title);
		circuitdetail_author = (TextView)findViewById(R.id.circuitdetail_author);
		circuitdetail_time = (TextView)findViewById(R.id.circuitdetail_time);
		attachmentsLay = (LinearLayout)findViewById(R.id.circuitdetail_attachmentsLay);
	}
	
	/**
	 * Shows the progress dialog, then queues an asynchronous GET whose callback fills the page on
	 * the main thread. Both the success path and the error path close the dialog.
	 */
	private void getCircuitDetail(){
		showProgressDialog();
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		String url = urlFormat(circuitdetail_url, map);
		
		Log.i(TAG, "getCircuitDetail : url = " + url);
		
		// Request a string response from the provided URL.
		StringRequest getRequest = new StringRequest(Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "getCircuitDetail response : " + response);
					
					// The parser fills the shared CircuitDetailStruct singleton, and everything
					// below reads from that singleton rather than from the parse object.
					CircuitDetailParse parse = new CircuitDetailParse(response);
					parse.getData();
					
					// An empty infoList skips the header and body but still builds the attachment
					// rows.
					if (CircuitDetailStruct.getInstance().infoList.size()>0) {
						title = CircuitDetailStruct.getInstance().infoList.get(0).get(CircuitDetailStruct.getInstance().title);
						author = CircuitDetailStruct.getInstance().infoList.get(0).get(CircuitDetailStruct.getInstance().author);
						
						setTitle(title);
						circuitdetail_title.setText(title);
						circuitdetail_author.setText(author);
						
						share_url = CircuitDetailStruct.getInstance().infoList.get(0).get(CircuitDetailStruct.getInstance().link);

						String date = CircuitDetailStruct.getInstance().infoList.get(0).get(CircuitDetailStruct.getInstance().createddate);
						// 去掉时区部分
						int plus = date.indexOf("+");
						// Anything after the first "+" (the zone offset) is cut and "T" becomes a
						// space, so "YYYY-MM-DDThh:mm:ss+08:00" shows as "YYYY-MM-DD hh:mm:ss". A
						// value without "+" keeps its full length.
						if (plus >= 0) {
							date = date.substring(0, plus);
						}
						circuitdetail_time.setText(date.replace("T", " "));
						
						String data = CircuitDetailStruct.getInstance().infoList.get(0).get(CircuitDetailStruct.getInstance().content);
						// The WebView is loaded with no base URL, so root-relative image paths are
						// rewritten to absolute ones here, or they would not load.
						data = data.replace("src=\"/", "src=\"http://www.circuits.example/");
						// 考虑网页中连续多个空格的情况
						Pattern pattern = Pattern.compile("(\\s|&nbsp;)+</p>");
						Matcher matcher = pattern.matcher(data);
						// Whitespace or &nbsp; runs just before a closing paragraph are dropped,
						// e.g. "text&nbsp; &nbsp;</p>" becomes "text</p>".
						data = matcher.replaceAll("</p>");
						
						// The parsed result is discarded; the ImageGetter only runs to record each
						// img source in order into imgUrlList, and returning null loads no
						// drawable.
						Html.fromHtml(data, new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String source) {
								imgUrlList.add(source);
								return null;
							}
						}, null);

						loadWebView(data);
					}
					
					// Image rows go into the same layout before the file rows; each row's URL is
					// appended to attachedImageUrlList so the tag index matches.
					for (int i = 0; i < CircuitDetailStruct.getInstance().imagesList.size(); i++) {
						// 动态添加图片资料
						TextView imgtv = new TextView(CircuitDetailActivity.this);
						imgtv.setTextColor(getResources().getColor(R.color.text_bule));
						imgtv.setTextSize(18);
						imgtv.setPadding(0, 0, 0, 15);
						String str = CircuitDetailStruct.getInstance().imagesList.get(i).get(CircuitDetailStruct.getInstance().images_title);
						attachedImageUrlList.add(CircuitDetailStruct.getInstance().imagesList.get(i).get(CircuitDetailStruct.getInstance().images_imageUrl));
						imgtv.setText(Html.fromHtml("<u>"+str+"</u>"));
						imgtv.setTag(i);
						imgtv.setOnClickListener(clickListener);
						attachmentsLay.addView(imgtv);
					}

					// File rows store only their index; title and download URL are read back from
					// attachmentsList when tapped.
					for (int i = 0; i < CircuitDetailStruct.getInstance().attachmentsList.size(); i++) {
						// 动态添加附件
						TextView attachmentstv = new TextView(CircuitDetailActivity.this);
						attachmentstv.setTextColor(getResources().getColor(R.color.text_bule));
						attachmentstv.setTextSize(18);
						attachmentstv.setPadding(0, 0, 0, 15);
						String str = CircuitDetailStruct.getInstance().attachmentsList.get(i).get(CircuitDetailStruct.getInstance().attachments_title);
						attachmentstv.setText(Html.fromHtml("<u>"+str+"</u>"));
						attachmentstv.setTag(i);
						attachmentstv.setOnClickListener(clickListener);
						attachmentsLay.addView(attachmentstv);
					}
					
					// Closed here as well as in onPageFinished, so the dialog also goes away when
					// there was no body to load.
					cancelProgressDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					cancelProgressDialog();
					Log.e(TAG, "getCircuitDetail : " + error.getMessage());
					Toast.makeText(CircuitDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			}
		);
		requestQueue.add(getRequest);
	}
	
	/**
	 * 打开文件
	 */
	public void openFile() {
		// Resolves the selected attachment inside the download directory. An existing file opens
		// at once, or via the collect prompt for an uncollected PDF. A missing file shows the
		// single-button dialog and starts a download of the attachment URL under that name.
		file_name = CircuitDetailStruct.getInstance().attachmentsList.get(index).get(CircuitDetailStruct.getInstance().attachments_title);
		File target = attachmentFile(file_name);
		// A name whose canonical path leaves the download directory yields null and is refused
		// before any file access.
		if (target == null) {
			Toast.makeText(this, R.string.open_file_error, Toast.LENGTH_LONG).show();
			return;
		}
		file = target;
		// 文件存在就直接打开，否则就去下载后再打开
		if (file.exists()) {
			// An already collected PDF skips the prompt; the prompt's buttons lead back to
			// showFile through clickListener.
			if (file_name.endsWith("pdf")) {
				// 先判断是否已收藏
				if (CollectedDB.getInstance().getCollected(this).contains(file_name)) {
					showFile();
				} else {
					// 加入收藏提示
					showNoticeDialog();
					noticeDialog_title.setText(R.string.do_collected_tip);
					noticeDialog_confirm.setOnClickListener(clickListener);
					noticeDialog_cancel.setOnClickListener(clickListener);
				}
			} else {
				showFile();
			}
		} else {
			// 下载文件并显示
			showNoticeDialogSingle();
			noticeDialogSingle_btn.setOnClickListener(clickListener);
			
			// The task gets the remote URL and the local file name.
			task = new DownloadTask(this);
			task.execute(CircuitDetailStruct.getInstance().attachmentsList.get(index).get(CircuitDetailStruct.getInstance().attachments_imageUrl),file_name);
		}
	}
	
	/**
	 * 显示文件
	 */
	public void showFile() {
		try {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// 由文件扩展名得到MIME类型，未知的扩展名作为application的子类型
			String type = file_name.substring(file_name.lastIndexOf(".")+1,file_name.length());
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase(Locale.US));
			// 设置intent的data和Type属性。
			intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "application/"+type);
			// 跳转
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to build or start the viewer intent, including no app to handle it, ends
			// in a toast instead of a crash.
			Toast.makeText(this, R.string.open_file_error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 删除文件
	 */
	public boolean delFile() {
		// Deletes the local copy of the attachment at index, returning false when the name
		// resolves outside the download directory or File.delete fails.
		String name = CircuitDetailStruct.getInstance().attachmentsList.get(index).get(CircuitDetailStruct.getInstance().attachments_title);
		File file = attachmentFile(name);
		if (file == null) {
			return false;
		}
		return file.delete();
	}

	/**
	 * 获取附件在下载目录中的文件，超出下载目录时返回null
	 */
	private File attachmentFile(String name) {
		// Compares canonical paths, so "../" segments or links in the name are resolved first. The
		// trailing separator keeps a sibling such as "dirX" from matching the prefix of "dir".
		File dir = new File(Environment.getExternalStorageDirectory(), directoryName);
		File f = new File(dir, name);
		try {
			String base = dir.getCanonicalPath() + File.separator;
			if (f.getCanonicalPath().startsWith(base)) {
				return f;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	public void loadWebView(String data) {
		// webView路径css
		String css = "<style>"+
				"img {max-width:100%;height:auto;}" +
				"body {text-align:justify;line-height:1.4;font-family:'\\5FAE\\8F6F\\96C5\\9ED1',Arial;padding:0px 10px 0px 10px;}" +
				"</style>";
		// The style block is appended after the article markup, so it applies to the whole page.
		data += css;
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webview.getSettings(); // 获取设置器
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// File access is off and JavaScript is on; JavaScript is needed for the image click script
		// and for the imagelistner bridge.
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		
		// A null base URL is why relative image paths were rewritten earlier.
		webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null); // 直接显示
		// Registered under the name the injected script calls, window.imagelistner.
		webview.addJavascriptInterface(new JavascriptInterface(this), "imagelistner"); // 供图片点击时调用的JS接口
		webview.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
				// JavaScript alerts become a non-cancelable dialog whose OK confirms the result,
				// so the page's script continues only after the tap.
				AlertDialog.Builder b = new AlertDialog.Builder(CircuitDetailActivity.this);
				b.setTitle("Dialog");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result){
				// Confirm dialogs map OK to confirm and the neutral button to cancel; with cancel
				// disabled, one of the two must be pressed.
				AlertDialog.Builder b = new AlertDialog.Builder(CircuitDetailActivity.this);
				b.setTitle("Dialog");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				b.setNeutralButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result){

				// Prompts are reported as handled without showing anything.
				return true;
			}

			// 设置进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress){
				// WebView progress runs from 0 to 100, while the window progress feature expects
				// up to 10000, so 50 becomes 5000.
				getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
	            super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				CircuitDetailActivity.this.setTitle(title);
				super.onReceivedTitle(view, title);
			}
		});
		
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// mailto, geo and tel links go to the system. Other http links that do not end in
				// jpg, png or gif open in WebViewBox. Returning true means the article view itself
				// never navigates, so image links do nothing here and are handled by the injected
				// onclick.
				if (url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else if (!url.endsWith("jpg") && 
						   !url.endsWith("png") &&
						   !url.endsWith("gif") &&
						    url.startsWith("http")) {
					Intent intent = new Intent();
					intent.setClass(CircuitDetailActivity.this, WebViewBox.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "");
					startActivity(intent);
				}
				
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				cancelProgressDialog();
				// The click script can only find img nodes after the page is loaded, so it is
				// injected here.
				addImageClickListner(); // 待页面加载完毕后加载
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				cancelProgressDialog();
				Toast.makeText(CircuitDetailActivity.this, getResources().getString(R.string.load_web_failed), 
														   Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * 给webview中的所有图片添加点击事件
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webview.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++) " +
				" { " +
				"   objs[i].onclick=function() " +
				"     {  " +
				"         window.imagelistner.openImage(this.src);  " +
				"     }  " +
				" }" +
				"})()");
	}
	
	/**
	 * JS调用android的方法
	 */
	public class JavascriptInterface {
		/**
		 * Context used to start the image viewer from the bridge call.
		 */
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}
		
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// The src passed from the page is looked up in imgUrlList; a source not collected from
			// the body gives -1 as the index.
			int index = imgUrlList.indexOf(img);
			Intent intent = new Intent();
			intent.setClass(CircuitDetailActivity.this, ShowImageActivity.class);
			intent.putStringArrayListExtra("list", imgUrlList);
			intent.putExtra("index", index);
			context.startActivity(intent);
		}
			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.circuit_detail, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only the share item is handled here; every item still goes on to the superclass.
		case R.id.share_circuit:
			showShare();
			break;
		
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void showShare() {
		 // Builds the share sheet with the detail page link in title, text and site fields. It
		 // adds a custom collect button that posts the favorite and closes the sheet.
		 ShareSDK.initSDK(this);
		 final OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize();
		 
		 // 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.icon_120, getString(R.string.app_name));
		 // title标题
		 oks.setTitle(getString(R.string.share));
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(share_url);
		 // text是分享文本
		 oks.setText("//"+title+" "+share_url);
		 // url
		 oks.setUrl(share_url);
		 // site是分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(share_url);

		 // 自定义收藏按钮
		 Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.collect);
		 String label = getResources().getString(R.string.collect);
		 // Runs getCollect before closing the sheet; the request keeps running after the sheet is
		 // gone.
		 View.OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					getCollect();
					oks.finish();
				}
		 };
		 oks.setCustomerLogo(logo, label, listener);
		 // 启动分享GUI
		 oks.show(this);
	}
	
	// 添加收藏
	public void getCollect() {
		// Request a string response from the provided URL.
		StringRequest postRequest = new StringRequest(Method.POST, favorite_url,
			new Response.Listener<String>() {
				// Only a "status" string equal to "true" counts as success; a missing status is
				// treated as failure. Malformed JSON is only logged, with no toast.
				@Override
				public void onResponse(String response) {
					Log.d(TAG, "getCollect response : " + response);
					try {
						JSONObject obj = new JSONObject(response);
						String status = "";
						if (obj.has("status")) {
							status = obj.getString("status");
						}
						
						if (status.equals("true")) {
							Toast.makeText(CircuitDetailActivity.this, R.string.collect_true, Toast.LENGTH_SHORT).show();
						} else {
							if (obj.has("error")) {
								// token过期
								SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
								// An "error" key is read as an expired token: all saved login data
								// is cleared, then the login screen is opened.
								SharedPreferences.Editor editor = sharedPreferences.edit();
								//清空token
								editor.clear();
								editor.commit();
								// 请重新登录
								Toast.makeText(CircuitDetailActivity.this, R.string.token_warrning, Toast.LENGTH_LONG).show();
								// 跳转到登录
								Intent intent = new Intent();
								intent.setClass(CircuitDetailActivity.this, LoginActivity.class);
								startActivity(intent);
							} else {
								Toast.makeText(CircuitDetailActivity.this, R.string.collect_false, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, "getCollect : " + error.getMessage());
					Toast.makeText(CircuitDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			}
		) {
			@Override
			protected Map<String, String> getParams() {
				// Parameters are built when Volley sends the request, so the token is read at that
				// moment; an absent token is sent as an empty string.
				String token = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE).getString("token", "");
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("site", "cndzz");
				params.put("resourceId", id);
				params.put("title", title);
				params.put("link", share_url);
				params.put("image", iconUrl);
				params.put("description", author);
				
				return params;
			}
		};
		requestQueue.add(postRequest);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers so pending requests are no longer processed once the
		// activity is destroyed.
		requestQueue.stop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the activity, and held-key repeats are ignored. Returning
		// false reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	
	/**
	 * Each page is the view at the same position in imgList. instantiateItem adds it at child
	 * index 0 and returns the view itself, which isViewFromObject matches by identity.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		
		@Override
		public int getCount() {
			return imgList.size();
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imgList.get(position));
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			 ((ViewPager) container).addView(imgList.get(position), 0);
			 return imgList.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	};

}
