package com.nordavex.leicestertigers.activitypatterns;

import android.view.View;

/**
 * Stack element storing the view of the subactivity to restore them fast
 */
class NavigationHistoryElement {

	private View header;
	private View content;
	
	/**
	 * Create a history element with header and the rest of the subactivity
	 * @param header View which should be header of the subactivity
	 * @param content View of the content of the subactivity (without header)
	 */
	NavigationHistoryElement(View header, View content) {
		// Either view may be null if the sub activity's layout lacks the matching id.
		this.header = header;
		this.content = content;
	}
	
	public View getHeader() {
		return this.header;
	}
	
	public View getContent() {
		return content;
	}
	
}
