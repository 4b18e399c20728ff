/*
 * Handles the refresh button: it logs the group activity's id list and asks the current child
 * activity to refresh.
 */
package com.galdato.channel;

import android.app.Activity;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final XTabGroupActivity activity;
	
	RefreshClickListener(XTabGroupActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Logger.debug("Channel", "refresh clicked: " + this.toString());
		Logger.debug("Channel", "refresh clicked mIdList size: " + activity.idList.size() + " content: " + activity.idList.toString());
		
		Activity current = activity.getCurrentActivity();
		// Child activities that do not implement Refreshable ignore the click.
		if(current instanceof Refreshable) {
			((Refreshable) current).refresh();
		}
	}
}
