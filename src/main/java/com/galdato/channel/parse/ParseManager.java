package com.galdato.channel.parse;

import com.galdato.channel.ChannelActivity;
import com.galdato.channel.ChannelApplication;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;

/**
 * ParseManager is the wrapper that handles all push notification and analytics related functions.
 * 
 * The push notification service provider is chosen with setProvider.
 */
public final class ParseManager {
	
	private boolean enabled;
	private String appId;
	private String clientKey;
	private int provider;
	
	/**
	 * Checks to see if Parse credentials are available for use
	 * @return if credentials are available
	 */
	private boolean hasCredentials() {
		// Both the id and the key must be non-null and non-empty; a missing or blank value for
		// either disables every Parse call below.
		return appId != null && !appId.isEmpty()
				&& clientKey != null && !clientKey.isEmpty();
	}
	
	public final void trackAppOpened(ChannelActivity activity){
		// Parse analytics run only when enabled, Parse is the chosen provider and both credentials
		// are set; provider stays 0 until setProvider is called.
		if (enabled && provider != 0 && provider == PushProvider.PROVIDER_PARSE 
				&& hasCredentials()) {
			ParseAnalytics.trackAppOpened(activity.getIntent());
		}
	}
	
	/**
	 * Initializes Parse with the configured credentials.
	 */
	public final void initParse(final ChannelApplication application) {
		if (enabled && provider != 0 && provider == PushProvider.PROVIDER_PARSE 
				&& hasCredentials()) {
			// Parse must be initialized before the installation is used, so this line stays ahead
			// of saveEventually.
			Parse.initialize(application, appId, clientKey); 
			
			// Current device may have changed while it was offline, so we will refresh the current installation
			ParseInstallation.getCurrentInstallation().saveEventually();
		}
	}
	
	/**
	 * Subscribes or unsubscribes the device to the default channel.
	 * @param subscribe true to subscribe the device, false to unsubscribe it
	 */
	public final void updatePushSubscription(final ChannelApplication application, final boolean subscribe) {
		// The field enabled is the global Parse switch; the parameter subscribe is the user's
		// subscribe or unsubscribe choice.
		if (this.enabled) {
			// As in the other methods, Parse must be the chosen provider, so it was initialized.
			if (provider == PushProvider.PROVIDER_PARSE && hasCredentials()) {
				// "" is the default channel
				if (subscribe) {
					PushService.subscribe(application, "", ChannelActivity.class);
				} else {
					PushService.unsubscribe(application, "");
				}
			}
		}
	}
	
	/**
	 * Sets whether or not Parse is enabled.
	 * @param enabled string containing true to enable, otherwise false
	 */
	public final void setEnabled(String enabled) {
		// Only "true" in any case gives true; null or any other text gives false.
		this.enabled = Boolean.parseBoolean(enabled);
	}
	
	/**
	 * Returns whether or not Parse is enabled.
	 * @return enabled flag
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Sets the provider to use for push notification management.
	 * 
	 * Passing "parse" (in any case) selects Parse, anything else the default provider.
	 * 
	 * @param provider string name of provider
	 */
	public final void setProvider(String provider) {
		// A null name falls through to the default provider, so after this call provider is never
		// 0.
		if (provider != null && provider.equalsIgnoreCase("parse")) {
			this.provider = PushProvider.PROVIDER_PARSE; 
		} else {
			this.provider = PushProvider.PROVIDER_DEFAULT;
		}
	}
	
	/**
	 * Sets the Parse application id.
	 * @param appId is the Parse application id
	 */
	public final void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * Sets the Parse client key.
	 * @param clientKey is the Parse client key
	 */
	public final void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}
}
