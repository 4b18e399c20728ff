// Stand-in for the Parse SDK's installation (the hosted Parse service is gone): the device's record of
// its push channels. Nothing is sent; saves are counted and the subscribed channels kept, readable for
// checks.
package com.parse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ParseInstallation {
	static ParseInstallation current;

	private final Context applicationContext;
	final ArrayList<String> channels = new ArrayList<String>();
	private int saves;

	ParseInstallation(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	/** The installation of the application Parse was initialized with. */
	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	/** Saves when the device is next online: here it is counted. */
	public void saveEventually() {
		saves++;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public int getSaveCount() {
		return saves;
	}

	public List<String> getChannels() {
		return channels;
	}
}
