// Stand-in for the third-party com.arellomobile.android.libs library, which no registry serves:
// only the members the app calls, written from its callers.
package com.arellomobile.android.libs.cache.datamanager;

/**
 * The work an AsyncLoader runs off the UI thread.
 */
public interface LoaderDelegate {

	boolean load();

	boolean isPreloaded();

	void cancel();
}
