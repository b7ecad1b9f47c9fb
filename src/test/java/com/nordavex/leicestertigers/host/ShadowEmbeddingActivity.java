package com.nordavex.leicestertigers.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent(), and its ShadowActivityGroup
 * getCurrentActivity(), from fields of their own that the framework never sets, so an activity
 * embedded by LocalActivityManager (every tab and gallery screen) would not see its group, nor a
 * group its current screen. On a device both come from the framework, as here.
 */
@Implements(Activity.class)
public class ShadowEmbeddingActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity attached = ReflectionHelpers.getField(activity, "mParent");
		return attached != null ? attached : super.getParent();
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowEmbeddingActivity {

		@RealObject
		private ActivityGroup group;

		@Implementation
		protected Activity getCurrentActivity() {
			return group.getLocalActivityManager().getCurrentActivity();
		}
	}
}
