/*
 * Search entry screen for the data manual: a keyword typed into the text box, or the text of a
 * tapped quick-search view, goes through searchByKeyword. That method opens More_d5_list with the
 * keyword in the "keyword" extra. Blank typed input is rejected with a toast before any
 * navigation.
 */
package com.milazo.hardwareassistant.more;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.BaseActivity;
import com.milazo.hardwareassistant.R;

public class More_d5 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.show();
		setContentView(R.layout.more_d5);
		setTitle("数据手册");
		
		init();
	}
	
	private void init(){
		Button d5_btn = (Button) findViewById(R.id.d5_btn);
		d5_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				EditText d5_editText = (EditText) findViewById(R.id.d5_editText);
				String keyword = d5_editText.getText().toString();
				// Only the exact empty string is rejected, so input made of spaces is passed on as
				// it is.
				if(keyword.equals("")){
					Toast.makeText(More_d5.this, "请输入搜索关键词", Toast.LENGTH_LONG).show();
				}else{
					searchByKeyword(keyword);
				}
			}
		});		
		// The button takes focus at start, so the edit text does not hold it.
		d5_btn.setFocusable(true);
		d5_btn.setFocusableInTouchMode(true);
		d5_btn.requestFocus();
	}
	
	private void searchByKeyword(String keyword) {
		try{
			Intent intent = new Intent();
			intent.putExtra("keyword", keyword);
			intent.setClass(this, More_d5_list.class);
			startActivity(intent);
		}catch(Exception e){
			Toast.makeText(this, "搜索失败,请稍后再试" + e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Public with a View argument so a layout can use it as a click handler. It searches with the
	 * clicked view's own text and skips the empty check.
	 */
	public void quickSearch(View v) {
		TextView myChip = (TextView)findViewById(v.getId());  
        String keyword = myChip.getText().toString();  
        searchByKeyword(keyword);  
    }
}
