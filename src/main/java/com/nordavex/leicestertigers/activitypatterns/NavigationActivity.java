package com.nordavex.leicestertigers.activitypatterns;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.nordavex.leicestertigers.R;
import com.nordavex.leicestertigers.ui.MainTabActivity;

import java.util.Stack;
import java.util.logging.Logger;

/**
 * Main Activity of App witch uses a Navigation stack to switch between actitvities by keeping there ui.
 */
public class NavigationActivity extends ActivityGroup implements View.OnClickListener {
		
	/**
	 * Log
	 */
	private Logger log = Logger.getLogger(getClass().getName());
	
	/**
	 * Container for the Header of sub activities
	 */
	protected ViewGroup headerContainer;
	
	/**
	 * Container for the content of sub activities 
	 */
	protected ViewGroup contentContainer;
	
	/**
	 * Intent that calls the defaultAcitvity
	 */
	protected Intent startIntent;
	
	/**
	 * Indicates if the default Acitivty is started
	 */
	protected boolean started = false;
	
	/**
	 * Stack of activities
	 */
	protected Stack<NavigationHistoryElement> navigationHistory = new Stack<NavigationHistoryElement>();
	
	/**
	 * Stack of intents to restore sub actitvies
	 */
	protected Stack<Intent> navigationIntentHistory = new Stack<Intent>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Object data = getLastNonConfigurationInstance();
		if (data != null) {
			navigationIntentHistory = (Stack<Intent>) data;
			// Pads the view stack with null entries so both stacks have the same size. A null
			// entry means that level's views have not been built yet.
			navigationHistory.setSize(navigationIntentHistory.size());
		}
	}
	
	/**
	 * Set the default Settings for this navigation activity
	 * @param startIntent Default start intent that starts the default activity
	 * @param headerContainer Container for headers of sub activities
	 * @param contentContainer Container for content of sub activities
	 */
	public void setDefaults(Intent startIntent, ViewGroup headerContainer, ViewGroup contentContainer) {
		this.startIntent = startIntent;
		this.headerContainer = headerContainer;
		this.contentContainer = contentContainer;
		
		// After a configuration change the history holds only null placeholders, so the default
		// activity is marked as started and the top entry is rebuilt from its stored intent
		// instead.
		if (navigationHistory.size() > 0) {
			this.started = true;
			this.restoreState();
		}
	}
	
	/**
	 * If valid, a default start intent is available
	 * @return boolean
	 */
	public boolean isValid() {
		return (this.startIntent != null);
	}
	
	/**
	 * Starts the default activity
	 */
	public void start() {
		if (!this.started) {
			this.startActivity(startIntent);
			this.started = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (this.started) {
			this.showContent();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaches the views so that onResume can add them again. Requires setDefaults to have
		// run.
		this.clearContent();
	}
	
	/**
	 * Remove content and header from containers
	 */
	private void clearContent() {
			this.headerContainer.removeAllViews();
			this.contentContainer.removeAllViews();	
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Intents with a scheme go to the system. Only scheme-less intents are embedded in the
		// navigation stack.
		if (intent.getScheme() != null) {
			super.startActivity(intent);
		} else {
			// With CLEAR_TOP, the local activity manager starts a new activity for this id instead
			// of reusing an existing one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			/*
			 * Start Activity in the sub activity manager
			 */
			try {
				// The embedded activity id is the stack depth before the push. The first sub
				// activity is "0", the next "1", and so on.
				getLocalActivityManager().startActivity(""+navigationHistory.size(), intent);
			} catch (SecurityException e) {
				/*
				 * use default start method of activity group
				 */
			    super.startActivity(intent);		
				return;
			}
			
			// Every embedded activity must extend NavigationSubActivity, or this cast fails.
			NavigationSubActivity activity = (NavigationSubActivity)getLocalActivityManager().getActivity(""+navigationHistory.size());
			/* Count screenrotations right */
			if ((this.getParent() != null) &&
					(this.getPackageManager().resolveActivity(
							this.getParent().getIntent(), 0).activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)) {
				getParent().setRequestedOrientation(this.getPackageManager().resolveActivity(
						intent, 0).activityInfo.screenOrientation);
				log.info("SetOrientation: "+this.getPackageManager().resolveActivity(
						intent, 0).activityInfo.screenOrientation);
			}
			View header = activity.getHeader();
			/*
			 * ensure view has not the content of another container
			 */
			if (header.getParent() != null) {
				ViewGroup parent = (ViewGroup)header.getParent();
				parent.removeView(header);	
			}
			View content = activity.getContent();
			/*
			 * ensure view has not the content of another container
			 */
			if (content.getParent() != null) {
				ViewGroup parent = (ViewGroup)content.getParent();
				parent.removeView(content);	
			}
			
			NavigationHistoryElement historyElement = new NavigationHistoryElement(header, content);
			navigationHistory.add(historyElement);
			navigationIntentHistory.add(intent);
			
			// Invariant: both stacks always have equal size, and entry i of one belongs to entry i
			// of the other.
			if (navigationHistory.size() != (navigationIntentHistory.size())) {
				throw new IllegalStateException("NavigationIntentHistory and NavigationHistory hav diffrent sizes!");
			}
			
			this.showContent();
		}
	}
	
	/**
	 * Put content/header views to containers
	 */
	private void showContent() {
		if (navigationHistory.size() != (navigationIntentHistory.size())) {
			throw new IllegalStateException("NavigationIntentHistory and NavigationHistory hav diffrent sizes!");
		}
		
		if (navigationHistory.size() != 0) {
			// Empties both containers so that only the top entry is shown.
			this.clearContent();
			
			if (headerContainer != null) {
				headerContainer.addView(navigationHistory.peek().getHeader());
				headerContainer.requestFocus();
				navigationHistory.peek().getHeader().getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
				navigationHistory.peek().getHeader().getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
			}
			if (contentContainer != null) {
				contentContainer.addView(navigationHistory.peek().getContent());
				contentContainer.requestFocus();
				navigationHistory.peek().getContent().getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
				navigationHistory.peek().getContent().getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
			}
			
			// The back button is looked up in the header each time it is shown, because the header
			// views change with the top entry.
			View backButton = this.headerContainer.findViewById(R.id.navigation_back);
			if (backButton != null) {
				backButton.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Stack Back for sub activities
	 * @param exit if true and a stack actitvity is present end activity
	 */
	public void back(boolean exit) {
		// Requires a non-empty stack; popping an empty stack throws EmptyStackException.
		navigationHistory.pop();
		navigationIntentHistory.pop();
		
		if (navigationHistory.size() != (navigationIntentHistory.size())) {
			throw new IllegalStateException("NavigationIntentHistory and NavigationHistory hav diffrent sizes!");
		}
		
		if (navigationHistory.size() > 0) {
			/* if back is pressed activity is restarted */
			Intent intent = navigationIntentHistory.get(navigationIntentHistory.size()-1);
			/* Ensure activity is not in dispatching mode */
			intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getLocalActivityManager().startActivity(""+(navigationHistory.size()-1), intent);
			
			/*
			 * Some activities can not be restored directly, we show them once with all initilisations
			 * and restore them in next time
			 */
			if (navigationHistory.peek() == null) {
				this.restoreState();
			} else {
				this.showContent();
			}
		} else if (exit) {
			finish();
		}
	}
	
	/**
	 * Restore activities who should be not displayed in the first view
	 */
	protected void restoreState() {
		// Pops the top pair and pushes it back through startActivity with real views, so the stack
		// depth ends unchanged.
		Intent intent = navigationIntentHistory.peek();
		navigationHistory.pop();
		navigationIntentHistory.pop();
		this.startActivity(intent);
	}
	
	@Override
	public void onClick(View view) {
			if (view.getId() == R.id.navigation_back) {
				this.back(true);
			}
	}
	
	/**
	 * Pop Activity Stack and invoke last visible Acitvity
	 */
	public void home() {
		// Keeps only the bottom entry. On an empty stack, the peek below throws
		// EmptyStackException.
		while(navigationHistory.size() > 1) {
			navigationHistory.pop();
			navigationIntentHistory.pop();
		}
		
		if (navigationHistory.size() != (navigationIntentHistory.size())) {
			throw new IllegalStateException("NavigationIntentHistory and NavigationHistory hav diffrent sizes!");
		} else {
			Intent intent = navigationIntentHistory.peek();
			/* Ensure activity is not in dispatching mode */
			intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getLocalActivityManager().startActivity(""+(navigationHistory.size()-1), intent);
			
			if (navigationHistory.peek() == null) {
				this.restoreState();
			} else {
				this.showContent();
			}
		}
	}
	
	/**
	 * Change the header visibility with animation
	 * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
	 * @param animation Animation to play
	 */
	public void setVisibilityForHeader(int visibility, Animation animation) {
		headerContainer.setAnimation(animation);
		headerContainer.setVisibility(visibility);
	}

	/**
	 * Check if activity should handle event and put to SubActivity dirst
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/*
		 * Check if activity is in main tab
		 */
		if (this.getParent() instanceof MainTabActivity) {
			// Inside the main tab, the current sub activity sees the key first. Its onKeyDown
			// returns false, so the event then reaches this activity's onKeyDown.
			return (getCurrentActivity() != null && getCurrentActivity().dispatchKeyEvent(event)) || event.dispatch(this);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean used = false;
	    switch(keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
	    		// With one entry or none inside the main tab, this returns false so the tab host
	    		// handles back.
	    		if (this.navigationHistory.size() > 1) {
	    			this.back(false);
	    			used = true;
	    		} else if (!(this.getParent() instanceof MainTabActivity)) {
	    			this.finish();
	    			used = true;
	    		}
	    		break;
	        default:
	            used = super.onKeyDown(keyCode, event);
	            break;
	    }
	    return used;
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Only the intents survive. The views belong to the old instance, and onCreate pads the
		// view stack with nulls for them.
		return navigationIntentHistory;
	}

}
