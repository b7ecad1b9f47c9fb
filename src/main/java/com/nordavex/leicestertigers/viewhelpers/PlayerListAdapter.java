/*
 * Supplies list rows for a list of Player items, inflating each row once per position and caching
 * it with the AsyncLoader made for its photo. Both Vectors run parallel to the list and start
 * filled with nulls. Height and weight text is merged from two getters each. recycle() cancels the
 * loaders, frees photo bitmaps, clears both caches and invalidates the adapter so rows are
 * rebuilt.
 */
package com.nordavex.leicestertigers.viewhelpers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.data.data.Player;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;

import java.util.List;
import java.util.Vector;

public class PlayerListAdapter extends BaseAdapter {

	private List<Player> players;
	private Activity context;

	private Vector<AsyncLoader> loaders;
	private Vector<View> views;

	public PlayerListAdapter(List<Player> players, Activity context) {
		this.players = players;
		this.context = context;

		views = new Vector<View>();
		// setSize pads with nulls, and a null slot is how getView tells that a row has not been
		// built yet.
		views.setSize(this.players.size());
		
		loaders = new Vector<AsyncLoader>();
		loaders.setSize(this.players.size());
	}
	
	@Override
	public int getCount() {
		return this.players.size();
	}
	
	@Override
	public Object getItem(int position) {
		return this.players.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.players.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; a position's cached row is returned as is on every later call.
		if (views.get(position) == null) {
			View v = View.inflate(context, R.layout.player_list_item, null);
			((TextView)v.findViewById(R.id.name)).setText(this.players.get(position).getName());
			((TextView)v.findViewById(R.id.position)).setText(this.players.get(position).getPosition());
			// Joins the two height values: getHeightm "A" and getHeighti "B" give "A (B)"; only
			// one present gives that value alone; neither gives "" so the TextView is never handed
			// null.
			String height = null;
			if (players.get(position).getHeightm() != null) 
				height = players.get(position).getHeightm();
			if (players.get(position).getHeighti() != null) {
				if (height != null) {
					height = height + " (" + players.get(position).getHeighti() + ")";
				} else 
					height = players.get(position).getHeighti();
			} else if (height == null) {
				height = "";
			}
			((TextView)v.findViewById(R.id.height))
				.setText(height);
			// Same merging rule as height, applied to getWeightm and getWeighti.
			String weight = null;
			if (players.get(position).getWeightm() != null) 
				weight = players.get(position).getWeightm();
			if (players.get(position).getWeighti() != null) {
				if (weight != null) {
					weight = weight + " (" + players.get(position).getWeighti() + ")";
				} else 
					weight = players.get(position).getWeighti();
			} else if (weight == null) {
				weight = "";
			}
			((TextView)v.findViewById(R.id.weight))
				.setText(weight);
			// Unlike the optional values above, a loader is created for every row whatever
			// getThumbUrl returns.
			loaders.set(position, new AsyncLoader(context, v.findViewById(R.id.loader),
					v.findViewById(R.id.player_image), new ImageLoader(this.players.get(position).getThumbUrl(),
							((ImageView)v.findViewById(R.id.player_image)), context)));
			views.set(position, v);
		} 
		return views.get(position);
	}

	/**
	 * Loaders are cancelled before any bitmap is recycled, then both caches are replaced with
	 * null-filled Vectors sized to the current list.
	 */
	public void recycle() {
		for (AsyncLoader l : loaders) {
			if (l != null) {
				l.cancel();
			}
		}
		for (View v : views) {
			if (v != null) {
				// The cast expects the photo view to hold a BitmapDrawable; a null drawable or
				// bitmap is skipped.
				Drawable b = ((ImageView)v.findViewById(R.id.player_image)).getDrawable();
				if (b != null && ((BitmapDrawable)b).getBitmap() != null)
					((BitmapDrawable)b).getBitmap().recycle();
			}
		}
		views = new Vector<View>();
		views.setSize(this.players.size());
		loaders = new Vector<AsyncLoader>();
		loaders.setSize(this.players.size());
		// Invalidating makes the list ask for rows again, and the emptied cache makes getView
		// build new ones.
		this.notifyDataSetInvalidated();
	}
}
