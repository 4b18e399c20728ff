package com.galdato.channel;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric host fixes for the tab screens (an ActivityGroup per tab inside a TabActivity):
 * Robolectric's own shadows of these classes are fakes that keep the real code from running.
 * Registered in robolectric.properties.
 */
public class TabHostShadows {

	/**
	 * Host fix: LocalActivityManager starts children through ActivityThread, which asks
	 * SdkSandboxActivityAuthority about the intent and NPEs on the host; no intent is a sandbox one.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxAuthority {
		/**
		 * Every intent is answered as an ordinary activity intent, so ActivityThread's real start
		 * path goes on for the tab children.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Host fix: getParent() answers the parent the activity was attached with, as the real one does. */
	@Implements(Activity.class)
	public static class RealParentActivity extends ShadowActivity {
		/**
		 * The activity this shadow stands for, set by Robolectric.
		 */
		@RealObject Activity real;

		@Implementation
		protected Activity getParent() {
			// Reads Activity's private mParent as attach() left it, so a child started by
			// LocalActivityManager sees its ActivityGroup. RealActivityGroup and RealTabActivity
			// extend this class, so they keep this getParent too.
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	/** Host fix: pass-through shadow, so ActivityGroup's real getCurrentActivity() runs. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParentActivity {
	}

	/** Host fix: pass-through shadow, so TabActivity's real getTabHost() and content run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	/** Host fix: pass-through shadow, so TabHost's real tabs, widget and content run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Host fix: pass-through shadow, so TabSpec's real indicator and content run. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
