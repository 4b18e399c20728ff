/*
 * Application object that checks Google Play Services at start, loads the client manifest and
 * takes the analytics tracking id and the push manager from it. getConfig caches the manifest for
 * the activities. trackPage sends screen views only when Play Services were found and a tracking
 * id was set. Changes to the push alerts preference are passed on to the push manager.
 */
package com.galdato.channel;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.galdato.channel.parse.ParseManager;

public class ChannelApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
	private String trackingId;
	private ParseManager pushManager;
	private boolean playServicesAvailable;
	private com.google.android.gms.analytics.Tracker tracker;
	private ClientManifest config;

	/**
	 * The tracker is created on first use and then reused. The method is synchronized, so callers
	 * on different threads share one tracker.
	 */
	private synchronized com.google.android.gms.analytics.Tracker getTracker(String trackingID) {
		if(tracker == null) {
			com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
			analytics.g();
			this.tracker = analytics.newTracker(trackingID);
			this.tracker.a();
		}
		return this.tracker;
	}
	
	public final synchronized ClientManifest getConfig() {
		if( config == null ) {
			// Parse the manifest of content sources
			try {
				// A failed parse is only logged and leaves config null, so every later call tries
				// to parse again.
				config = new ClientManifest(this);
			} catch(Exception ex) {
				String errorMsg = "Could not parse manifest: "+ex;
				if (Log.isLoggable("ChannelApplication", Log.ERROR)) {
					Log.e("ChannelApplication", errorMsg);
				}
			}
		}
		
		return config;
	}
	
  public final void trackPage(String[] pages)
  {
    // An empty array, missing Play Services or a missing tracking id sends nothing.
    if (playServicesAvailable && trackingId != null && pages.length > 0)
    {
      String page = "";
      String fullPath = "";
      // The path joins all non-null names; the page is the last non-null name
      for (String s : pages)
        if (s != null)
        {
          page = s;
          // For {"News", null, "Local"}, the path is "/News/Local" and the page is "Local". If
          // every entry is null, both stay empty.
          fullPath += "/" + page;
        }
      com.google.android.gms.analytics.Tracker pageTracker = getTracker(trackingId);
      pageTracker.setScreenName(fullPath);
      pageTracker.setPage(fullPath);
      pageTracker.setTitle(page);
      pageTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
  }
  
  public final boolean isPushEnabled()
  {
    return (pushManager != null) && pushManager.isEnabled();
  }

	/*
	 * Whether Google Play Services were available when the application started
	 */
	public final boolean isPlayServicesAvailable() {
		return playServicesAvailable;
	}

	public final ParseManager getPushManager() {
		return pushManager;
	}

	@Override
	public void onCreate() {
		boolean playAvailable = false;
    int status = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    // A status of 0 is success. Any other status is logged with its error text, and Play Services
    // are treated as unavailable.
    if (status == 0) 
			playAvailable = true;
		else 
      Logger.error("ChannelApplication", "Google Play Services could not start: "+com.google.android.gms.common.GooglePlayServicesUtil.getErrorString(status));
		
    playServicesAvailable = playAvailable;
		// The manifest is parsed here at start. If that fails, trackingId and pushManager stay
		// null, which turns off tracking and push.
		ClientManifest manifest = getConfig();
		if(manifest != null) {
	    // Take the tracking id from the reporting settings when reporting is enabled
	    ConfigEntry reportingBehavior = manifest.getReportingBehavior();
	    if (reportingBehavior != null && reportingBehavior.isEnabled())
	      trackingId = reportingBehavior.getTrackingId();
	
	    // Set up the push manager, if the manifest has one
	    pushManager = manifest.getPushBehavior();
	    if(pushManager != null)
	      pushManager.initParse(this);
		}
		
		// Register to listen to change events
		SettingsActivity.register(this, this);
	}
	
	/*
	 * Updates the push subscription when the push alerts setting changes
	 */
	@Override
	  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	  {
	    // When the setting is absent, push alerts default to on.
	    if (key.equals("set_push_alerts")
	      && pushManager != null)
	    {
	      pushManager.updatePushSubscription(this, sharedPreferences.getBoolean("set_push_alerts", true));
	    }
	  }
}
