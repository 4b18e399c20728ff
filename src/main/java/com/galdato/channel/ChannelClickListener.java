/*
 * Closes the owning activity whichever dialog button is pressed; the button index is never looked
 * at.
 */
package com.galdato.channel;

import android.content.DialogInterface;

final class ChannelClickListener implements DialogInterface.OnClickListener {
	final ChannelActivity activity;
	
	ChannelClickListener(ChannelActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
