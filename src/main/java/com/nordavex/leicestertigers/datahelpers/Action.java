/*
 * Maps a string action id to a tab id plus an optional activity class and extras bundle. The
 * static block registers six entries when the class loads, and the map is only read after that. A
 * caller looks an id up with getAction, then either switches to the tab from getTabId or starts
 * the Intent built by getIntent, which carries the stored extras. An unregistered id gives null.
 */
package com.nordavex.leicestertigers.datahelpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nordavex.leicestertigers.data.data.LeagueTable;
import com.nordavex.leicestertigers.ui.MainTabActivity;
import com.nordavex.leicestertigers.ui.tabs.FixturesListActivity;
import com.nordavex.leicestertigers.ui.tabs.GalleryListActivity;
import com.nordavex.leicestertigers.ui.tabs.LeagueTableActivity;

import java.util.HashMap;
import java.util.Map;

public class Action {

	public static final String MATCH_DAY_LIVE = "matchdaylive";
	public static final String FIXTURES = "fixturelist";
	public static final String GALLERY = "gallery";
	public static final String LEAGUE_GP = "league_gp";
	public static final String LEAGUE_HK = "league_hk";
	public static final String LEAGUE_LV = "league_lv";
	
	/**
	 * Keyed by the string constants above and filled once, in the static block.
	 */
	private static Map<String, Action> actions = new HashMap<String, Action>();
	
	static {
		// This entry carries only a tab id and no activity, so getIntent returns null for it and
		// the caller has to use getTabId.
		actions.put(MATCH_DAY_LIVE, new Action(MainTabActivity.LIVE, null, null));
		Bundle extras = new Bundle();
		// The fixtures screen receives FixturesListActivity.FIXTURES under the key "fixtures".
		extras.putInt("fixtures", FixturesListActivity.FIXTURES);
		actions.put(FIXTURES, new Action(MainTabActivity.UNDEF,
				FixturesListActivity.class, extras));
		actions.put(GALLERY, new Action(MainTabActivity.UNDEF,
				GalleryListActivity.class, null));
		// A new Bundle for each entry, because every Action keeps a reference to its bundle.
		// Reusing one would leave all three league entries with tableType LV.
		extras = new Bundle();
		extras.putInt("tableType", LeagueTable.GP);
		actions.put(LEAGUE_GP, new Action(MainTabActivity.UNDEF,
				LeagueTableActivity.class, extras));
		extras = new Bundle();
		extras.putInt("tableType", LeagueTable.HK);
		actions.put(LEAGUE_HK, new Action(MainTabActivity.UNDEF,
				LeagueTableActivity.class, extras));
		extras = new Bundle();
		extras.putInt("tableType", LeagueTable.LV);
		actions.put(LEAGUE_LV, new Action(MainTabActivity.UNDEF,
				LeagueTableActivity.class, extras));
	}
	
	private int tabId = MainTabActivity.UNDEF;
	private Class activityClass = null;
	private Bundle extras = null;
	
	private Action(int tabId, Class activityClass, Bundle extras) {
		this.tabId = tabId;
		this.activityClass = activityClass;
		this.extras = extras;
	}
	
	public int getTabId() {
		return tabId;
	}
	
	/**
	 * Returns null when no activity class is set, as for MATCH_DAY_LIVE. Otherwise it builds an
	 * explicit Intent and copies in any stored extras.
	 */
	public Intent getIntent(Context context) {
		Intent intent = null;
		if (activityClass == null) {
			return intent;
		}
		intent = new Intent(context, activityClass);
		
		if (extras != null) {
			intent.putExtras(extras);
		}
		
		return intent;
	}
	
	/**
	 * Returns null for an id the static block did not register.
	 */
	public static Action getAction(String actionId) {
		return actions.get(actionId);
	}
}
