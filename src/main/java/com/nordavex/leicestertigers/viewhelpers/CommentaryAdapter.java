/*
 * Turns a fixture's events into commentary rows, each showing the minute, the event icon and
 * label, and the player or substitution involved. Rows also show the scoring team's running score
 * and that team's logo. The constructor works out running scores once and indexes each team's
 * lineup by player id under the team id. getView inflates a row on first request and caches it by
 * position, ignoring convertView. recycle cancels the logo loaders, frees the logo bitmaps and
 * clears the caches so rows are built again.
 */
package com.nordavex.leicestertigers.viewhelpers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arellomobile.android.libs.cache.datamanager.AsyncLoader;
import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.data.data.Event;
import com.nordavex.leicestertigers.data.data.Event.EventType;
import com.nordavex.leicestertigers.data.data.Fixture;
import com.nordavex.leicestertigers.data.data.FixtureTeam;
import com.nordavex.leicestertigers.data.data.Lineup;
import com.nordavex.leicestertigers.datahelpers.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CommentaryAdapter extends BaseAdapter{
	private List<Event>events;
	private Vector<View>views;
	private Activity context;
	private Vector<AsyncLoader>loaders;
	private Map<Long,Map<Long, Lineup>>players;
	private Fixture fixture;
	public CommentaryAdapter(Fixture fixture, Activity context) {
		List<Event> eventList=new LinkedList<Event>();
		this.fixture=fixture;
		int scoreA=0;
		int scoreB=0;
		long teamAId=fixture.getTeamA()!=null?fixture.getTeamA().getId():-1;
		long teamBId=fixture.getTeamB()!=null?fixture.getTeamB().getId():-1;
		// Walks the events from last index to first with one total per team. Suppose indexes 0 to
		// 2 hold an A conversion, a B try and an A try. Index 2 is seen first, so the A try
		// carries A's try weight and the B try carries B's try weight. The conversion then carries
		// A's try plus conversion weights.
		for(int i=fixture.getEvents().size()-1;i>=0;i--){
			Event e=fixture.getEvents().get(i);
			if(e.getType()==EventType.trys||e.getType()==EventType.conv
					||e.getType()==EventType.drop||e.getType()==EventType.pen||e.getType()==EventType.pentry){
				if(e.getTeamId()==teamAId){
					scoreA+=Event.getTypeScoreWeight(e.getType());
					e.setCurrentScore(scoreA);
				}else if(e.getTeamId()==teamBId){
					scoreB+=Event.getTypeScoreWeight(e.getType());
					e.setCurrentScore(scoreB);
				}
			}else{
				e.setCurrentScore(-1);
			}
			eventList.add(e);
		}
		// Reversing restores the fixture's own event order after the backwards walk.
		Collections.reverse(eventList);
		this.events=eventList;
		this.context=context;
		views=new Vector<View>();
		// Both vectors start with one null slot per event, so getView and recycle can test or set
		// any position.
		views.setSize(events.size());
		loaders=new Vector<AsyncLoader>();
		loaders.setSize(events.size());
		players=new HashMap<Long, Map<Long,Lineup>>();
		Map<Long, Lineup> lineups=new HashMap<Long, Lineup>();
		if(fixture.getTeamA()!=null&&fixture.getTeamA().getLineups()!=null){
			for(Lineup l:fixture.getTeamA().getLineups()){
				lineups.put(l.getPlayerId(), l);
			}
		}
		players.put(teamAId, lineups);
		 // If both teams are missing they share the key -1, and team B's empty map replaces team
		 // A's.
		 lineups=new HashMap<Long, Lineup>();
		if(fixture.getTeamB()!=null&&fixture.getTeamB().getLineups()!=null){
			for(Lineup l:fixture.getTeamB().getLineups()){
				lineups.put(l.getPlayerId(), l);
			}
		}
		players.put(teamBId, lineups);
		// Events of no known team look their players up under -1.
		if(!players.containsKey(-1l)){
			players.put(-1l, new HashMap<Long, Lineup>());
		}
	}
	
	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The minute serves as the row id, so events in the same minute share an id.
		return events.get(position).getMinute();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(views.get(position)==null){
			View v=View.inflate(context, R.layout.commentary_row, null);
			Event e=events.get(position);
			((TextView)v.findViewById(R.id.minute)).setText(""+e.getMinute());
			EventType type=e.getType();
			int imgId=Event.getTypeImageResource(type);
			int typeStrId=Event.getTypeStringResource(type);
			((ImageView)v.findViewById(R.id.type_image)).setImageResource(imgId);
			((TextView)v.findViewById(R.id.type_text)).setText(typeStrId);
			if(e.getType()==EventType.custom){
				v.findViewById(R.id.type_text).setVisibility(View.GONE);
				((TextView)v.findViewById(R.id.player_name)).setSingleLine(false);
				((TextView)v.findViewById(R.id.player_name)).setText(e.getDesc());
				// With the type label hidden, the text box takes a fixed layout weight of 7.63 and
				// the description wraps over several lines.
				v.findViewById(R.id.text_box).setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 7.63f));
			}else if(e.getType()==EventType.sub){
				Lineup on,off;
				on=players.get(e.getTeamId())!=null?
						players.get(e.getTeamId()).get(e.getOnId()):players.get(-1l).get(e.getOnId());
				off=players.get(e.getTeamId())!=null?
						players.get(e.getTeamId()).get(e.getOffId()):players.get(-1l).get(e.getOffId());
				// Both players must be found in the lineup map for the text to appear; otherwise
				// the name stays blank.
				if(on!=null&&off!=null){
					((TextView)v.findViewById(R.id.player_name)).setText(on+" on for "+off);
				}else{
					((TextView)v.findViewById(R.id.player_name)).setText("");
				}
					
				
			}else{
				Lineup p;
				p=players.get(e.getTeamId())!=null?
						players.get(e.getTeamId()).get(e.getPlayerId()):players.get(-1l).get(e.getPlayerId());
				if(p!=null){
					((TextView)v.findViewById(R.id.player_name)).setText(p+"");
				}else{
					((TextView)v.findViewById(R.id.player_name)).setText("");
				}
			}
			if(e.getCurrentScore()!=-1){
				((TextView)v.findViewById(R.id.score)).setText(e.getCurrentScore()+"");
			}else{
				v.findViewById(R.id.score).setVisibility(View.INVISIBLE);
			}
				
			if(getTeam(e.getTeamId())!=null){
				// The loader is kept by position so recycle can cancel it; no progress view is
				// passed here.
				loaders.set(position, new AsyncLoader(context, null, v.findViewById(R.id.image_team), new ImageLoader(getTeam(e.getTeamId()).getLogoUrl(), (ImageView) v.findViewById(R.id.image_team), context)));
				
			}else{
				v.findViewById(R.id.image_box).setVisibility(View.GONE);
			}
			views.set(position, v);
		}
		return views.get(position);
	}
	
	/**
	 * Picks the fixture side for an event's team, treating a side with id -1 as a catch-all. With
	 * team A id 5 and team B id -1, team id 9 gives team B. With team A missing and team B id 7,
	 * team id 3 gives team A, which is null, so the row hides its logo box.
	 */
	private FixtureTeam getTeam(long teamId){
		int type=-1;
		if(fixture.getTeamA()!=null&&fixture.getTeamA().getId()!=-1){
			if(teamId==fixture.getTeamA().getId()){
				type=0;
			}else if(fixture.getTeamB()!=null&&(fixture.getTeamB().getId()==-1||teamId==fixture.getTeamB().getId())){
				type=1;
			}
		}else{
			if(fixture.getTeamB()!=null&&fixture.getTeamB().getId()!=-1){
				if(teamId==fixture.getTeamB().getId()){
					type=1;
				}else{
					type=0;
				}
			}else{
				type=-1;
			}
		}
		return type==0?fixture.getTeamA():type==1?fixture.getTeamB():null;
	}
	
	public void recycle(){
		for(AsyncLoader loader:loaders){
			if(loader!=null){
				loader.cancel();
			}
		}
		for(View v:views){
			if(v!=null){
				Drawable d=((ImageView)v.findViewById(R.id.image_team)).getDrawable();
				if(d!=null&&((BitmapDrawable)d).getBitmap()!=null){
					((BitmapDrawable)d).getBitmap().recycle();
				}
			}
		}
		// Fresh null-filled vectors make every later getView inflate a new row and create a new
		// loader; notifyDataSetInvalidated makes the list ask for them.
		views=new Vector<View>();
		views.setSize(events.size());
		loaders=new Vector<AsyncLoader>();
		loaders.setSize(events.size());
		notifyDataSetInvalidated();
	}
}
