package com.nordavex.leicestertigers.activitypatterns;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavex.leicestertigers.R;

/**
 * Constructs and returns tab views with icon and text
 */
public class TabIndicatorBuilder {
    
	/**
	 * Constructs a tab view with icon and text 
	 * 
	 * @param title Label of the Tab
	 * @param image Icon of the Tab
	 * @param context Context of the Tab Host
	 * @return View of the tab (used as the argument in TabSpec.setIndicator()) 
	 */
	public static View getView(String title, Drawable image, Context context) {
		// The layout must contain tab_icon and tab_title, or the lookups return null and the
		// setters fail.
		View tabview = View.inflate(context, R.layout.tab_indicator, null);
		
		ImageView iv = (ImageView) tabview.findViewById(R.id.tab_icon);
		iv.setImageDrawable(image);
		TextView tv = (TextView) tabview.findViewById(R.id.tab_title);
		tv.setText(title);
		return tabview;
	}
	
	/**
	 * Constructs a tab view with icon and text 
	 * 
	 * @param title Label of the Tab
	 * @param image Icon of the Tab
	 * @param context Context of the Tab Host
	 * @return View of the tab (used as the argument in TabSpec.setIndicator()) 
	 */
	public static View getView(int title, int image, Context context) {
		// Resolves the resource ids with the given context's resources, then builds the same view
		// as the other overload.
		return TabIndicatorBuilder.getView(context.getResources().getString(title), context.getResources().getDrawable(image), context);
	}
}
