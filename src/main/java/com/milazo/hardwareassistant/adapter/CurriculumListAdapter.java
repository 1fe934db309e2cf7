/*
 * Lists the sections of a course, one course_curriculum_list_item row each, showing the section's
 * index and title and nesting a MyListView of that section's lectures. The lecture list at the
 * same position in lecturesinfoList feeds a fresh CurriculumChildListAdapter on every bind, so the
 * two lists must stay aligned by index. Tapping a lecture that has a play code opens PlayActivity.
 * It passes the course id and title, both positions and the whole nested lecture list.
 */
package com.milazo.hardwareassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milazo.hardwareassistant.PlayActivity;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.parse.CurriculumStruct;

import java.util.ArrayList;
import java.util.HashMap;

public class CurriculumListAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, String>> infoList;
	/**
	 * Lectures are grouped per section: the entry at index i belongs to the section at index i of
	 * infoList.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> lecturesinfoList;
	private Context mContext;
	private String title;
	private String course_id;
	
	public CurriculumListAdapter(ArrayList<HashMap<String, String>> infoList,ArrayList<ArrayList<HashMap<String, String>>> lecturesinfoList, String title, String course_id, Context mContext)
	{
		super();
		this.infoList = infoList;
		this.lecturesinfoList=lecturesinfoList;
		this.title = title;
		this.course_id = course_id;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount()
	{
		return (infoList == null) ? 0 : infoList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return (infoList == null) ? null : infoList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.course_curriculum_list_item, null, false);
			
			holder.curriculum_list_parent_position = (TextView) convertView.findViewById(R.id.curriculum_list_parent_position);
			holder.curriculum_list_parent_title = (TextView) convertView.findViewById(R.id.curriculum_list_parent_title);
			holder.curriculum_childlist = (MyListView) convertView.findViewById(R.id.curriculum_childlist);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infoList != null)
		{
			if (holder.curriculum_list_parent_position != null)
			{
				holder.curriculum_list_parent_position.setText(infoList.get(position).get(CurriculumStruct.getInstance().index));
			}
			if (holder.curriculum_list_parent_title != null)
			{
				holder.curriculum_list_parent_title.setText(infoList.get(position).get(CurriculumStruct.getInstance().title));
			}
			if (holder.curriculum_childlist != null)
			{
				// Sections past the end of lecturesinfoList get no new adapter or click listener,
				// so their child list keeps whatever the view held before.
				if(position < lecturesinfoList.size())
                {
			        // A new child adapter is made each time the row is bound, including when a
			        // recycled row is rebound.
			        CurriculumChildListAdapter curriculumChildListAdapter = new CurriculumChildListAdapter(lecturesinfoList.get(position), mContext);
			        holder.curriculum_childlist.setAdapter(curriculumChildListAdapter);
			        holder.curriculum_childlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
			        {
				        @Override
				        public void onItemClick(AdapterView<?> parent, View view, int child_position, long id)
				        {
				        	// Here position is the section captured from the enclosing getView and
				        	// child_position is the tapped lecture, so the lookup reads the same
				        	// map that the child row shows.
				        	String playcode = lecturesinfoList.get(position).get(child_position).get(CurriculumStruct.getInstance().playcode);
				        	
				        	// only lectures with a play code can be opened
				        	if (playcode != null)
				        	{
				        		Intent intent = new Intent();
				        		intent.setClass(mContext, PlayActivity.class);
				        		
				        		// The receiver is handed both indices so it can find the tapped
				        		// lecture within the nested list sent below.
				        		intent.putExtra("id", course_id);
				        		intent.putExtra("title", title);
				        		intent.putExtra("position", position);
				        		intent.putExtra("child_position", child_position);
				        		
				        		// The full nested list is wrapped as the single element of a raw
				        		// list so it travels in one extra. The receiver gets every
				        		// section, not only the tapped one.
				        		ArrayList array = new ArrayList();
				        		array.add(lecturesinfoList);
				        		intent.putCharSequenceArrayListExtra("array", array);
				        		
				        		mContext.startActivity(intent);
				        		
				        	}
				        }
			        });
                }
		}
		}
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView curriculum_list_parent_position;
		TextView curriculum_list_parent_title;
		MyListView curriculum_childlist;
	}
}
