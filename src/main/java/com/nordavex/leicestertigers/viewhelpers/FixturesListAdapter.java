/*
 * Builds fixture list rows that show either the two team names or the stage name. Rows also show
 * the score for live and finished games, the date, venue and kick-off time, both team logos and a
 * status icon. Rows are inflated on first request and cached per position. Each logo gets its own
 * AsyncLoader, kept by position in loadersA or loadersB. recycle cancels those loaders, frees both
 * logo bitmaps of each cached row and empties the caches so the list rebuilds its rows.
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
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.data.data.Fixture.FixtureStatus;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class FixturesListAdapter extends BaseAdapter {
	protected List<Fixture>fixtures;
	protected Vector<View>views;
	protected Activity context;
	/**
	 * Each vector holds one slot per fixture, null until getView fills it.
	 */
	protected Vector<AsyncLoader>loadersA,loadersB;
	
	public FixturesListAdapter(List<Fixture> fixtures, Activity context) {
		this.fixtures=fixtures;
		this.context=context;
		views=new Vector<View>();
		views.setSize(this.fixtures.size());
		loadersA=new Vector<AsyncLoader>();
		loadersA.setSize(this.fixtures.size());
		loadersB=new Vector<AsyncLoader>();
		loadersB.setSize(this.fixtures.size());
	}

	@Override
	public int getCount() {
		return fixtures.size();
	}

	@Override
	public Object getItem(int position) {
		return fixtures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return fixtures.get(position).getId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(views.get(position)==null){
			View v=View.inflate(context, R.layout.fixtures_list_item, null);
			// Only when both teams are present does the title read "A V B"; otherwise the stage
			// name stands in.
			if(fixtures.get(position).getTeamA()!=null&&fixtures.get(position).getTeamB()!=null)
				((TextView)v.findViewById(R.id.vs)).setText(fixtures.get(position).getTeamA().getName()+" V "+fixtures.get(position).getTeamB().getName());
			else{
				((TextView)v.findViewById(R.id.vs)).setText(fixtures.get(position).getStageName());
			}
			// With no date neither branch runs, so the title stays and the score block keeps its
			// layout visibility.
			if(fixtures.get(position).getDate()!=null){
				// Live and finished games swap the title for each side's full-time score and name;
				// any other status hides the score block.
				if(fixtures.get(position).getStatus()==FixtureStatus.result||fixtures.get(position).getStatus()==FixtureStatus.live){
					v.findViewById(R.id.vs).setVisibility(View.GONE);
					((TextView)v.findViewById(R.id.score_a)).setText(""+fixtures.get(position).getTeamA().getFulltime());
					((TextView)v.findViewById(R.id.score_b)).setText(""+fixtures.get(position).getTeamB().getFulltime());
					((TextView)v.findViewById(R.id.name_a)).setText(fixtures.get(position).getTeamA().getName());
					((TextView)v.findViewById(R.id.name_b)).setText(fixtures.get(position).getTeamB().getName());
				}
				else
					v.findViewById(R.id.score).setVisibility(View.GONE);
			}
			String venue="";
			if(fixtures.get(position).getVenue()!=null){
				venue=fixtures.get(position).getVenue().getName();
			}
			// With a time the info line reads day/month/year, a space, the venue, then "KO:" and
			// the 24-hour time. Without a time it is the date if any, a space and the venue, so a
			// fixture with neither date nor venue shows a single space.
			if(fixtures.get(position).isHaveTime()){
				String info=new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(fixtures.get(position).getDate());
				info=info+" "+venue+" KO:";
				info=info+new SimpleDateFormat("HH:mm",Locale.ENGLISH).format(fixtures.get(position).getDate());
				((TextView)v.findViewById(R.id.info)).setText(info);
			}else{
				String info=fixtures.get(position).getDate()!=null?new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH).format(fixtures.get(position).getDate()):"";
				info=info+" "+venue;
				((TextView)v.findViewById(R.id.info)).setText(info);
			}
			if(fixtures.get(position).getTeamA()!=null){
				loadersA.set(position, new AsyncLoader(context, v.findViewById(R.id.loader_a), v.findViewById(R.id.image_a), new ImageLoader(fixtures.get(position).getTeamA().getLogoUrl(), (ImageView) v.findViewById(R.id.image_a), context)));
			}else{
				// INVISIBLE rather than GONE keeps the missing team's loader space in the row.
				v.findViewById(R.id.loader_a).setVisibility(View.INVISIBLE);
			}
			if(fixtures.get(position).getTeamB()!=null){
				loadersB.set(position, new AsyncLoader(context, v.findViewById(R.id.loader_b), v.findViewById(R.id.image_b), new ImageLoader(fixtures.get(position).getTeamB().getLogoUrl(), (ImageView) v.findViewById(R.id.image_b), context)));
			}else{
				v.findViewById(R.id.loader_b).setVisibility(View.INVISIBLE);
			}
			if(fixtures.get(position).getStatus()==FixtureStatus.live){
				((ImageView)v.findViewById(R.id.arrow)).setImageResource(R.drawable.live);
			}else if(fixtures.get(position).getStatus()==FixtureStatus.cancel){
				((ImageView)v.findViewById(R.id.arrow)).setImageResource(R.drawable.cncld);
			}else{
				((ImageView)v.findViewById(R.id.arrow)).setImageResource(R.drawable.arrow);
			}
			views.set(position, v);
		}
		return views.get(position);
	}
	
	/**
	 * Cancels both sides' loads, frees the logo bitmaps, then replaces the caches. After
	 * notifyDataSetInvalidated the list calls getView again, which finds null slots and inflates
	 * fresh rows with new loaders.
	 */
	public void recycle(){
		for(AsyncLoader loader:loadersA){
			if(loader!=null){
				loader.cancel();
			}
		}
		for(AsyncLoader loader:loadersB){
			if(loader!=null){
				loader.cancel();
			}
		}
		for(View v:views){
			if(v!=null){
				Drawable a=((ImageView)v.findViewById(R.id.image_a)).getDrawable();
				if(a!=null&&((BitmapDrawable)a).getBitmap()!=null){
					((BitmapDrawable)a).getBitmap().recycle();
				}
				Drawable b=((ImageView)v.findViewById(R.id.image_b)).getDrawable();
				if(b!=null&&((BitmapDrawable)b).getBitmap()!=null){
					((BitmapDrawable)b).getBitmap().recycle();
				}
			}
		}
		views=new Vector<View>();
		views.setSize(fixtures.size());
		loadersA=new Vector<AsyncLoader>();
		loadersA.setSize(fixtures.size());
		loadersB=new Vector<AsyncLoader>();
		loadersB.setSize(fixtures.size());
		notifyDataSetInvalidated();
	}
	
}
