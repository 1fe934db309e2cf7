/*
 * Shows the dictionary entry for the "key_word" extra, read from the bundled SQLite database
 * "dictionary.db". init sets up the WebView, fills the title and calls getContent, which shows a
 * toast when no word matches. getContent looks up the word ids matching the keyword, then reads
 * each id's Chinese name, source term and HTML summary from word_main into the views. It closes
 * the database through the manager before returning.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.lib.AssetsDatabaseManager;

public class DictionaryDetailActivity extends BaseActivity {
	private TextView dic_detail_title, dic_detail_cn, dic_detail_en;
	private WebView dic_detail_content;
	private String key_word = "";
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary_detail);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		// Replaces the empty default; it is used as the screen title, the heading and the query
		// value.
		key_word = getIntent().getExtras().getString("key_word");
		actionBar.setTitle(key_word);
		
		init();
	}

	public void init() {

		dic_detail_title = (TextView) findViewById(R.id.dic_detail_title);
		dic_detail_cn = (TextView) findViewById(R.id.dic_detail_cn);
		dic_detail_en = (TextView) findViewById(R.id.dic_detail_en);
		dic_detail_content = (WebView) findViewById(R.id.dic_detail_content);

		dic_detail_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The transparent background lets the layout behind the WebView show through.
		dic_detail_content.setBackgroundColor(Color.TRANSPARENT); // 设置成透明色
		WebSettings webSettings = dic_detail_content.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setDefaultTextEncodingName("utf-8");

		dic_detail_title.setText(key_word);

		if (!getContent()) {
			String str = getResources().getString(R.string.dictionary_search_detail_null_warning);
			// The warning resource is a format string filled in with the searched word.
			Toast.makeText(this, String.format(str, key_word), Toast.LENGTH_SHORT).show();
		}

	}

	private boolean getContent() {
		// Becomes true as soon as a row in "word" matches, even if that id has no row in
		// word_main.
		boolean found = false;
		AssetsDatabaseManager mg = AssetsDatabaseManager.getManager(); 

		db = mg.getDatabase("dictionary.db"); // 根据dbName获取数据库的连接
		// The keyword is bound as the LIKE pattern without added wildcards. It therefore matches
		// whole names, ignoring ASCII case, but a typed % or _ still acts as a wildcard.
		Cursor cursor1 = db.query("word", 
				new String[] { "id", "name" }, // 查询的列
				"name like ?", // 查询条件
				new String[] { key_word }, // 查询条件的实际值
				null, // 查询结果的分组方式
				null, // 查询结果集的过滤条件
				null); // 查询结果的排序方式

		while (cursor1.moveToNext()) {
			found = true;
			String id = cursor1.getString(cursor1.getColumnIndex("id"));
			Cursor cursor2 = db.query("word_main", new String[] { "word_uid",
					"cn", "word_from", "summary" }, "word_uid like ?",
					new String[] { id }, null, null, null);
			// If several rows match, each one overwrites the views, so the last row read is the
			// one shown.
			while (cursor2.moveToNext()) {
				String cn = cursor2.getString(cursor2.getColumnIndex("cn"));
				String word_from = cursor2.getString(cursor2.getColumnIndex("word_from"));
				String summary = cursor2.getString(cursor2.getColumnIndex("summary"));
				dic_detail_cn.setText(cn);
				dic_detail_en.setText(word_from);
				// The summary is rendered as HTML with no base URL.
				dic_detail_content.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
			}
			cursor2.close();
		}
		cursor1.close();
		// Both cursors are closed before the manager closes the database.
		mg.closeDatabase("dictionary.db");

		return found;
	}
}
