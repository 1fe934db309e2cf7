/*
 * Settings screen whose one row clears the app's internal cache after the user confirms in the
 * notice dialog. One listener serves the row and the dialog's confirm and cancel views, telling
 * them apart by comparing the clicked view.
 */
package com.milazo.hardwareassistant.more;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milazo.hardwareassistant.BaseActivity;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.DataCleanManager;

public class More_set extends BaseActivity{
	private static final String TAG = More_d5_list.class.getCanonicalName();
	private RelativeLayout d5_set_clean_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		setContentView(R.layout.more_set);
		setTitle("功能设置");
		init();
	}
	
	private void init(){
		d5_set_clean_layout = (RelativeLayout)findViewById(R.id.d5_set_clean_layout);
		d5_set_clean_layout.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.equals(d5_set_clean_layout)){
				showNoticeDialog();
				noticeDialog_title.setText(R.string.clean_notice);
				// The dialog buttons are wired only after showNoticeDialog, which points them back
				// at this same listener.
				noticeDialog_confirm.setOnClickListener(clickListener);
				noticeDialog_cancel.setOnClickListener(clickListener);
			}
			if(v.equals(noticeDialog_confirm)){
				showProgressDialog();
				// Cleaning runs on the main thread between showing and cancelling the progress
				// dialog; then the toast confirms and the notice dialog closes.
				DataCleanManager.cleanInternalCache(More_set.this);
				cancelProgressDialog();
				Toast.makeText(More_set.this, "缓存清理完毕！", Toast.LENGTH_LONG).show();
				cancelNoticeDialog();
			}
			if(v.equals(noticeDialog_cancel)){
				cancelNoticeDialog();
			}			
		}
	};

}
