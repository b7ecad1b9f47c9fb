package com.nordavex.leicestertigers.cache;

import android.graphics.drawable.BitmapDrawable;

/**
 * Images are stored and later fetched under the same name.
 */
public interface Cache {
	/*
	 * Some very simple methods to interact with Image Files
	 */
	public void saveImage(String name, BitmapDrawable b);
	public BitmapDrawable getImage(String name);
	
}
