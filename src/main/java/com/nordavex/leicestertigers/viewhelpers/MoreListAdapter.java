/*
 * Builds rows for a list of titled entries with an optional description, inflating each row once
 * and caching it per position while ignoring convertView.
 */
package com.nordavex.leicestertigers.viewhelpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.data.data.More;

import java.util.List;
import java.util.Vector;

public class MoreListAdapter extends BaseAdapter{
	private List<More>more;
	private Vector<View>views;
	private Activity context;
	public MoreListAdapter(List<More> more, Activity context) {
		this.more=more;
		this.context=context;
		views=new Vector<View>();
		// The cache starts with one null slot per entry; no method here clears it.
		views.setSize(this.more.size());
	}
	
	@Override
	public int getCount() {
		return more.size();
	}

	@Override
	public Object getItem(int position) {
		return more.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(views.get(position)==null){
			View v=View.inflate(context, R.layout.more_list_item, null);
			// Each row gets the list's full width and a fixed height from the
			// more_list_item_height dimension, with or without a description.
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.more_list_item_height)));
			((TextView)v.findViewById(R.id.title)).setText(more.get(position).getTitle());
			// Only a null description hides its view; an empty one is still shown.
			if(more.get(position).getDescription()!=null){
				((TextView)v.findViewById(R.id.desc)).setText(more.get(position).getDescription());
			}else{
				v.findViewById(R.id.desc).setVisibility(View.GONE);
			}
			views.set(position, v);
		}
		return views.get(position);
	}
	
}
