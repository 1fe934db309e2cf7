/*
 * Lists the files recorded in CollectedDB, opens a tapped file in another app, and in edit mode
 * lets the user tick rows and delete them. The list field drives the adapter, and edit_flag
 * together with checkedItem decide how each row is drawn. The menu item's title acts as the
 * edit-mode switch: the first press enters selection mode and the second press calls
 * removeCollected, which deletes the ticked files from storage, the database and the list.
 * notifyDataSetChanged then redraws the rows.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milazo.hardwareassistant.lib.CollectedDB;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class LocalCollectedActivity extends BaseActivity{
	private static final String TAG = LocalCollectedActivity.class.getCanonicalName();
	private ListView listView;
	private CollectedListAdapter adapter;
	/**
	 * File names from CollectedDB; an index here is the same as an adapter position and a click
	 * position.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Ends with a separator, so a stored file name is appended directly to build the full file
	 * path.
	 */
	private String path = "";
	/**
	 * Read by both the click handler and getView; it switches taps from opening a file to ticking
	 * a row.
	 */
	private boolean edit_flag = false;
	private CheckBox checkbox;
	private ArrayList<String> checkedItem = new ArrayList<String>(); // 编辑时勾选的文件名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_collected);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);  
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle(R.string.local_collected_title);

		init();
	}
	/**
	 * Must run after setContentView, because it looks up the list view; the adapter reads the list
	 * field directly, so later removals show up after notifyDataSetChanged.
	 */
	public void init() {
		listView = (ListView) findViewById(R.id.collected_list);
		path = Environment.getExternalStorageDirectory() + "/" + BaseActivity.directoryName + "/";
		list = CollectedDB.getInstance().getCollected(LocalCollectedActivity.this);
		adapter = new CollectedListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.collected, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.collected_settings:
			// The current title picks the branch: the edit title enters selection mode, and any
			// other title deletes the ticked files and leaves selection mode.
			if (item.getTitle().equals(getResources().getString(R.string.local_collected_menu_edit))) { 
				edit_flag = true;
				item.setTitle(R.string.local_collected_menu_delete);
			} else {
				edit_flag = false;
				item.setTitle(R.string.local_collected_menu_edit);
				removeCollected();
			}
			// Redraws every row so that the checkboxes and arrow images follow the new edit_flag.
			adapter.notifyDataSetChanged();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(parent.getId()==R.id.collected_list) {
				RelativeLayout rl=(RelativeLayout) view;
				checkbox = (CheckBox) rl.findViewById(R.id.collectedlistitem_checkbox);
				if (edit_flag) {
					// The checkbox and checkedItem are toggled together; getView rebuilds each
					// checkbox from checkedItem, so a recycled row shows the right state.
					if (checkbox.isChecked()) {
						checkbox.setChecked(false);
						checkedItem.remove(list.get(position));
					} else {
						checkbox.setChecked(true);
						checkedItem.add(list.get(position));
					}
				} else {
					try {
						String file_name = list.get(position);
						File file = new File(path + file_name);
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// The text after the last dot: "Report.PDF" gives "PDF". With no dot,
						// lastIndexOf returns -1, so the whole name becomes the type.
						String type = file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length());
						// Lower-cased because MimeTypeMap matches lower-case extensions; "PDF"
						// becomes "pdf", which gives "application/pdf".
						String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.toLowerCase(Locale.US));
						// An unknown extension such as "abc" has no MIME type, so the fallback is
						// "application/abc".
						intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "application/" + type);
						startActivity(intent);
					}  catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LocalCollectedActivity.this, R.string.open_file_error, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	};
	/**
	 * Deletes each ticked file, its database record and its list entry; the caller must call
	 * notifyDataSetChanged afterwards, as onOptionsItemSelected does.
	 */
	public void removeCollected() {
		// checkedItem holds every ticked row, on screen or scrolled out of view
		for (int j = 0; j < checkedItem.size(); j++) {
			File file = new File(path + checkedItem.get(j));
			file.delete();
			CollectedDB.getInstance().removeCollectedItem(LocalCollectedActivity.this, checkedItem.get(j));
			list.remove(list.indexOf(checkedItem.get(j)));
		}
		// Emptied so that the next edit session starts with no rows ticked.
		checkedItem.clear();
	}
	public class CollectedListAdapter extends BaseAdapter {
		public CollectedListAdapter() {

		}
		@Override
		public int getCount() {
			return (list == null ? 0 : list.size());
		}
		@Override
		public Object getItem(int position) {
			return (list == null ? null : list.get(position));
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
			// inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(LocalCollectedActivity.this).inflate(R.layout.collected_list_item, null,
						false);

				holder.collectedlistitem_text = (TextView) convertView.findViewById(R.id.collectedlistitem_text);
				holder.collectedlistitem_url = (TextView) convertView.findViewById(R.id.collectedlistitem_url);
				holder.collectedlistitem_rightimg= (ImageView) convertView.findViewById(R.id.collectedlistitem_rightimg);
				holder.collectedlistitem_checkbox = (CheckBox) convertView.findViewById(R.id.collectedlistitem_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (list != null) {
				if (holder.collectedlistitem_text != null) {
					holder.collectedlistitem_text.setText(list.get(position));
				}
				if (holder.collectedlistitem_url != null) {
					holder.collectedlistitem_url.setText("/" + BaseActivity.directoryName + "/" + list.get(position));
				}
				if (holder.collectedlistitem_rightimg != null) {
					// INVISIBLE rather than GONE keeps the row layout the same size in both modes.
					if (edit_flag) {
						holder.collectedlistitem_rightimg.setVisibility(View.INVISIBLE);
					} else {
						holder.collectedlistitem_rightimg.setVisibility(View.VISIBLE);
					}
				}
				if (holder.collectedlistitem_checkbox != null) {
					// Set on every bind; otherwise a recycled view would carry another row's tick.
					holder.collectedlistitem_checkbox.setChecked(checkedItem.contains(list.get(position)));
					if (edit_flag) {
						holder.collectedlistitem_checkbox.setVisibility(View.VISIBLE);
					} else {
						holder.collectedlistitem_checkbox.setVisibility(View.INVISIBLE);
					}
				}
			}
			return convertView;
		}
		private class ViewHolder {
			TextView collectedlistitem_text;
			TextView collectedlistitem_url;
			ImageView collectedlistitem_rightimg;
			CheckBox collectedlistitem_checkbox;
		}
	}
}
