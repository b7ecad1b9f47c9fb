// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.cache.datamanager;

import android.app.Activity;
import android.view.View;

/**
 * Runs a LoaderDelegate off the UI thread as soon as it is built. Until the load ends the progress
 * view (which may be null) shows and the content view hides.
 */
public class AsyncLoader {

	private final LoaderDelegate delegate;
	private volatile boolean cancelled;

	public AsyncLoader(final Activity activity, final View progress, final View content, LoaderDelegate delegate) {
		this.delegate = delegate;
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
		content.setVisibility(View.INVISIBLE);
		new Thread(new Runnable() {
			public void run() {
				AsyncLoader.this.delegate.load();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (!cancelled) {
							if (progress != null) {
								progress.setVisibility(View.GONE);
							}
							content.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}

	public void cancel() {
		cancelled = true;
		delegate.cancel();
	}
}
