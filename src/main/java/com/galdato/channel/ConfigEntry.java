/*
 * Holds a tracking setting: an enabled flag that starts false, a provider name and a tracking id,
 * each with a default until it is set.
 */
package com.galdato.channel;

public final class ConfigEntry {
  protected boolean enabled;

  protected String provider;

  protected String trackingId;
  
  public ConfigEntry() {
    enabled = false;
    provider = "google";
    trackingId = "UA-XXXXXXXX-X";
  }

  protected final void setEnabled(String enabled) {
    // Only 'true' in any letter case enables; 'TRUE ' with a trailing space, or 'yes', disables.
    if(enabled.equalsIgnoreCase("true")){
      this.enabled = true;
    }
    else{
      this.enabled = false;
    }
  }
  
  protected final boolean isEnabled() {
    return enabled;
  }

  protected final String getTrackingId() {
    return trackingId;
  }

  protected final void setProvider(String provider) {
    this.provider = provider;
  }

  protected final void setTrackingId(String trackingId) {
    this.trackingId = trackingId;
  }
}
