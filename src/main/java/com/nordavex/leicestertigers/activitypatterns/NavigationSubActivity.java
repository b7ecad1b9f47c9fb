package com.nordavex.leicestertigers.activitypatterns;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.nordavex.leicestertigers.R;

/**
 * Acitivty that will predefine the layout for the NavigationSubActivity
 * 
 * All activity views that should be displayed by the parent naviagtion activity
 * should use NavigationSubActivity as parent class.
 * 
 * Activities that use a layout to embed sub activities should call to setContentView one of the super methods.
 */
public class NavigationSubActivity extends ActivityGroup {

	private View header;
	private View content;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// After every layout change the header and content are looked up again. Either is null if
		// the layout lacks that id.
		this.header = super.findViewById(R.id.headered_header);
		this.content = super.findViewById(R.id.headered_content);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		this.header = super.findViewById(R.id.headered_header);
		this.content = super.findViewById(R.id.headered_content);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.header = super.findViewById(R.id.headered_header);
		this.content = super.findViewById(R.id.headered_content);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
		this.header = super.findViewById(R.id.headered_header);
		this.content = super.findViewById(R.id.headered_content);
	}

	/**
	 * 
	 * @return Returns the header view of this activity
	 */
	public View getHeader() {
		return this.header;
	}

	/**
	 * 
	 * @return Returns the Content view of the subactivity (not the header view)
	 */
	public View getContent() {
		return this.content;
	}

	@Override
	public void startActivity(Intent intent) {
		// Routes starts to the parent so new screens are pushed onto the navigation stack.
		getParent().startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		getParent().startActivityForResult(intent, requestCode);
	}

	public void startGlobalActivity(Intent intent) {
		// Bypasses the navigation stack and uses the normal activity start.
		super.startActivity(intent);
	}

	/**
	 * Hides the header with fade out animation
	 */
	public void hideHeader() {
		((NavigationActivity)this.getParent()).setVisibilityForHeader(View.GONE, AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
	}
	
	/**
	 * Shows the header with fade in animation
	 */
	public void showHeader() {
		((NavigationActivity)this.getParent()).setVisibilityForHeader(View.VISIBLE, AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/*
		 * Let parent handle event
		 */
		return event.dispatch(this);
	}

	/**
	 * Disables default key down functionality to prevent calling on key down and
	 * dispatchKeyEvent twice
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false lets unhandled keys fall through to NavigationActivity's own onKeyDown.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
