/*
 * Search screen for a term dictionary: a typed word or one of ten hot-word labels opens
 * DictionaryDetailActivity with the word in the "key_word" extra. init wires the search button and
 * gives every hot-word view both a click listener and a touch listener. The touch listener only
 * changes the text colour and returns false, so the click still fires.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class DictionaryActivity extends BaseActivity {

	private ImageView dictionary_logo_img;
	private EditText dictionary_search_editText;
	private Button dictionary_search_btn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle(R.string.dictionary_title);

		init();
	}
	
	public void init() {
		dictionary_logo_img = (ImageView) findViewById(R.id.dictionary_logo_img);
		dictionary_search_btn = (Button) findViewById(R.id.dictionary_search_btn);
		dictionary_search_editText = (EditText) findViewById(R.id.dictionary_search_editText);
		
		// 取消获取焦点
		dictionary_logo_img.setFocusable(true);
		// Focus goes to the logo image instead of the search box.
		dictionary_logo_img.setFocusableInTouchMode(true);
		dictionary_logo_img.requestFocus();
		
		dictionary_search_btn.setOnClickListener(clickListener);
		
		// hotwordID is declared further down, but field initializers run at construction, before
		// onCreate, so the array is already filled. Each view must be a TextView, since its text
		// is sent as the key word.
		for (int i = 0; i < hotwordID.length; i++) {
			View view = findViewById(hotwordID[i]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String key_word = ((TextView) view).getText().toString();
					Intent intent = new Intent();
					intent.setClass(DictionaryActivity.this, DictionaryDetailActivity.class);
					intent.putExtra("key_word", key_word);
					startActivity(intent);
				}
			});
		}
		
		// Touch listeners are attached in a second pass over the same ten views.
		for (int i = 0; i < hotwordID.length; i++) 
		{
			View view = findViewById(hotwordID[i]);
			view.setOnTouchListener(touchListener);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dictionary_search_btn:
				String key_word = dictionary_search_editText.getText().toString();
				// Only an empty string is blocked; a query of spaces is passed to the detail
				// screen.
				if(key_word.equals(""))
					Toast.makeText(DictionaryActivity.this, R.string.dictionary_search_warning, Toast.LENGTH_SHORT).show();
				else {
					Intent intent = new Intent();
					intent.setClass(DictionaryActivity.this, DictionaryDetailActivity.class);
					intent.putExtra("key_word", key_word);
					startActivity(intent);
				}
				break;
			}
		}
	};
	
	// 热搜词汇TextView
	private int[] hotwordID = { R.id.dic_hotword1, R.id.dic_hotword2, R.id.dic_hotword3, 
			R.id.dic_hotword4, R.id.dic_hotword5, R.id.dic_hotword6, R.id.dic_hotword7,
			R.id.dic_hotword8, R.id.dic_hotword9, R.id.dic_hotword10 };
	/**
	 * Turns the label gray while pressed and back to normal on release. Returning false leaves the
	 * event unconsumed, so the click listener still runs.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((TextView) view).setTextColor(getResources().getColor(R.color.text_gray));
				break;
			case MotionEvent.ACTION_UP:
				((TextView) view).setTextColor(getResources().getColor(R.color.text_nor));
				break;
			}
			return false;
		}
	};

}
