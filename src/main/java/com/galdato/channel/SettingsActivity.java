package com.galdato.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.galdato.channel.WSET.R;

/**
 * The settings screen; its push alerts switch is stored under "set_push_alerts" in the default
 * shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	/**
	 * Registers the listener on the preferences this screen writes.
	 */
	public static void register(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// The preferences hold the listener only weakly, so the caller must keep its own reference
		// to it.
		PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the screen from the preferences XML, which names the keys the screen writes.
		addPreferencesFromResource(R.xml.preferences);
	}
}
