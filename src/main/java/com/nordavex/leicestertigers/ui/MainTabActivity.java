/*
 * Hosts five tabs (home, live, news, squad, more), each running its own NavigationActivity inside
 * this ActivityGroup's LocalActivityManager under a fixed string key. Clicking an indicator view
 * passes its tag to setTabMode, which starts or restarts that tab's child activity, marks its
 * indicator as selected and records the tab in mode. The current mode is written to saved state
 * and read back on recreate; otherwise the launching intent's extra picks the first tab. Views
 * added to or removed from the shared header and content areas close the soft keyboard, and key
 * events go to the current child before this activity.
 */
package com.nordavex.leicestertigers.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.activitypatterns.NavigationActivity;
import com.nordavex.leicestertigers.activitypatterns.TabIndicatorBuilder;
import com.nordavex.leicestertigers.ui.tabs.FixturesListActivity;
import com.nordavex.leicestertigers.ui.tabs.HomeTabActivity;
import com.nordavex.leicestertigers.ui.tabs.MoreTabActivity;
import com.nordavex.leicestertigers.ui.tabs.NewsTabActivity;
import com.nordavex.leicestertigers.ui.tabs.SquadTabActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainTabActivity extends ActivityGroup implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener {

	/**
	 * These values are also the indicator view tags and the buttonsMapping keys. UNDEF marks that
	 * no tab has been shown yet, and setTabMode ignores it.
	 */
	public static final int UNDEF = -1;
	public static final int HOME = 0;
	public static final int LIVE = 1;
	public static final int NEWS = 2;
	public static final int SQUAD = 3;
	public static final int MORE = 4;
	
	/**
	 * The same key is read as an intent extra on launch and written and read as the saved-state
	 * entry.
	 */
	public static final String INIT_MODE_KEY = "initMode";
	
    /**
     * Maps each mode constant to its indicator view so setTabMode can mark exactly one of them as
     * selected.
     */
    protected Map<Integer, View> buttonsMapping = new HashMap<Integer, View>();

	/**
	 * Starts as UNDEF, whose key is "", so the first setTabMode call with a valid mode always
	 * takes the start-or-resume path rather than the re-tap path.
	 */
	protected int mode = UNDEF;
	/**
	 * Both containers are passed to every tab's NavigationActivity through setDefaults, so all
	 * tabs draw into the same header and content areas.
	 */
	public ViewGroup tabsetContent;
    public ViewGroup tabsetHeader;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabset_with_header);
        this.tabsetContent = (ViewGroup) this.findViewById(R.id.tabset_content);
        this.tabsetHeader = (ViewGroup) this.findViewById(R.id.tabset_header);
        ViewGroup tabHeader = (ViewGroup) this.findViewById(R.id.tabset_indicators);
        
        // The order of these calls sets the left-to-right order of the indicators.
        addTab(tabHeader, R.string.homeIndicator, R.drawable.home_indicator, HOME);
        addTab(tabHeader, R.string.liveIndicator, R.drawable.live_indicator, LIVE);
        addTab(tabHeader, R.string.newsIndicator, R.drawable.news_indicator, NEWS);
        addTab(tabHeader, R.string.squadIndicator, R.drawable.squad_indicator, SQUAD);
        addTab(tabHeader, R.string.moreIndicator, R.drawable.more_indicator, MORE);
        
        // Registered on both shared containers, so a tab screen swapping its views triggers
        // onChildViewAdded or onChildViewRemoved and hides the keyboard.
        this.tabsetHeader.setOnHierarchyChangeListener(this);
        this.tabsetContent.setOnHierarchyChangeListener(this);
        
		// The check on get() tells an absent entry apart from a stored 0, because getInt would
		// also return 0 when nothing was saved, and 0 is HOME.
		if (savedInstanceState != null && savedInstanceState.get(INIT_MODE_KEY) != null){
			this.setTabMode(savedInstanceState.getInt(INIT_MODE_KEY));
		}else{
			// Without the extra the activity opens on HOME.
			this.setTabMode(this.getIntent().getIntExtra(INIT_MODE_KEY, HOME));
		}
        
        // A rotation of ROTATION_90 hides the header and the indicators. Any other value shows them.
        int orientation = this.getWindowManager().getDefaultDisplay().getOrientation();
        if (orientation == Surface.ROTATION_90){
        	this.tabsetHeader.setVisibility(View.GONE);
        	tabHeader.setVisibility(View.GONE);
        }
        else{
        	this.tabsetHeader.setVisibility(View.VISIBLE);
        	tabHeader.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate, so after recreation the same tab is shown again, for example NEWS
		// (2).
		outState.putInt(INIT_MODE_KEY, this.mode);
	}

    private void addTab(ViewGroup tabHeader,  int tabString, int tabIcon, int tabTag){
    	// A width of 0 with weight 1 on each of the five indicators splits the header width into
    	// five equal parts.
    	LinearLayout.LayoutParams layoutParams = 
    		new LinearLayout.LayoutParams(0, 
    					this.getResources().getDimensionPixelSize(R.dimen.tab_height));
    	layoutParams.weight = 1;
    	
    	View view = TabIndicatorBuilder.getView(tabString, tabIcon, this);
    	view.setOnClickListener(this);
    	// onClick casts this tag back to Integer and passes it to setTabMode.
    	view.setTag(tabTag);
    	view.setLayoutParams(layoutParams);
    	
    	tabHeader.addView(view);
    	buttonsMapping.put(tabTag, view);
    }
    
	public void setTabMode(int mode) {
    	// UNDEF does nothing, and neither mode nor the selection changes.
    	if (mode != UNDEF) {
        	// Tabs are compared by key string. A different key switches tabs, and the same key
        	// means the current tab was tapped again.
        	if (!this.convertModeToKey(mode).equals(this.convertModeToKey(this.mode))){
        		try {
                	LocalActivityManager localActivityManager = this.getLocalActivityManager();
                	// If the tab already has a child activity, starting it again with its own
                	// intent brings it back with its navigation state kept.
                	if (localActivityManager.getActivity(this.convertModeToKey(mode)) != null){
                		localActivityManager.startActivity(this.convertModeToKey(mode), 
                				localActivityManager.getActivity(this.convertModeToKey(mode)).getIntent());
                	}
                	else{
                		// This is the first visit to the tab. The NavigationActivity is created,
                		// then given its root screen intent and the shared containers, and only
                		// then started.
                		localActivityManager.startActivity(this.convertModeToKey(mode), 
                				this.convertModeToNavigationIntent(mode));
                		NavigationActivity navigationActivity = 
                			(NavigationActivity) localActivityManager.getActivity(this.convertModeToKey(mode));
        				navigationActivity.setDefaults(this.convertModeToNavigationInitIntent(mode), this.tabsetHeader, this.tabsetContent);
        				navigationActivity.start();
                	}
        		}
        		finally{
    				// This runs in a finally block, so the indicator selection and mode are
    				// updated even if starting the child activity throws.
    				Set<Integer> buttonsKeySet = this.buttonsMapping.keySet();
    				for (Integer tag: buttonsKeySet){
    					// tag is an Integer and mode is an int, so == unboxes the tag and compares
    					// values, not references.
    					this.buttonsMapping.get(tag).setSelected(tag == mode);
    					if (tag == mode){
    						this.buttonsMapping.get(tag).requestFocus();
    					}
    				}
    				this.mode = mode;
        		}
        	}
        	else{
        		// Re-tapping the current tab brings its activity forward and calls home(),
        		// returning that tab's navigation to its root screen.
        		LocalActivityManager localActivityManager = this.getLocalActivityManager();
        		Activity activity = localActivityManager.getActivity(this.convertModeToKey(mode));
        		localActivityManager.startActivity(this.convertModeToKey(mode), activity.getIntent());
        		((NavigationActivity) localActivityManager.getActivity(this.convertModeToKey(mode))).home();
				this.mode = mode;
        	}
    	}
    }

    
	public void onClick(View view) {
		// Each indicator is given a mode constant as its tag in addTab.
		setTabMode((Integer)view.getTag());
	}
	
	/**
	 * Each key names a child activity in the LocalActivityManager. Any unknown mode, including
	 * UNDEF, maps to "".
	 */
	protected String convertModeToKey(int mode){
		String key;
		switch (mode) {
		case HOME:
			key = "Home";
			break;
		case LIVE:
			key = "Live";
			break;
		case NEWS:
			key = "News";
			break;
		case SQUAD:
			key = "Squad";
			break;
		case MORE:
			key = "More";
			break;
		default:
			key = "";
			break;
		}
		return key;
	}
	
	protected Intent convertModeToNavigationIntent(int mode){
		// Every known mode gets the same NavigationActivity intent, and any other value returns
		// null. The tab-specific part comes from convertModeToNavigationInitIntent.
		Intent navigationIntent = null;
		switch (mode) {
		case HOME:
			navigationIntent = new Intent(this, NavigationActivity.class);
			break;
		case LIVE:
			navigationIntent = new Intent(this, NavigationActivity.class);
			break;
		case NEWS:
			navigationIntent = new Intent(this, NavigationActivity.class);
			break;
		case SQUAD:
			navigationIntent = new Intent(this, NavigationActivity.class);
			break;
		case MORE:
			navigationIntent = new Intent(this, NavigationActivity.class);
			break;
		}
		return navigationIntent;
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// This runs only when the activity is really finishing. It swaps in an empty view and a
    	// fresh map, so no references to the old layout or indicator views remain.
    	if (this.isFinishing()){
	    	this.setContentView(new View(this));
	    	this.buttonsMapping = new HashMap<Integer, View>();
    	}
    }

	/**
	 * Root screen for each tab. LIVE opens the fixtures list with "fixtures" set to MATCH_DAY_LIVE.
	 */
	protected Intent convertModeToNavigationInitIntent(int mode) {
		// Any other mode returns null.
		Intent navigationInitIntent = null;
		switch (mode) {
		case HOME:
			navigationInitIntent = new Intent(this, HomeTabActivity.class);
			break;
		case LIVE:
			navigationInitIntent = new Intent(this, FixturesListActivity.class).putExtra("fixtures", FixturesListActivity.MATCH_DAY_LIVE);
			break;
		case NEWS:
			navigationInitIntent = new Intent(this, NewsTabActivity.class);
			break;
		case SQUAD:
			navigationInitIntent = new Intent(this, SquadTabActivity.class);
			break;
		case MORE:
			navigationInitIntent = new Intent(this, MoreTabActivity.class);
			break;
		}
		return navigationInitIntent;
	}

	public void onChildViewAdded(View parent, View child) {
		// Hides the soft keyboard from the parent's window whenever a direct child of the header
		// or content container is added.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
	}

	public void onChildViewRemoved(View parent, View child) {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The current child activity sees each key event first. This activity handles the event
		// only if no child exists or the child does not consume it.
		if (this.getCurrentActivity() != null && this.getCurrentActivity().dispatchKeyEvent(event)){
			return true;
		}
		else{
			return super.dispatchKeyEvent(event);
		}
	}
}
