/*
 * Closes the owning activity when its dialog is cancelled, so cancelling the dialog also leaves
 * the screen.
 */
package com.galdato.channel;

import android.content.DialogInterface;

final class ChannelCancelListener implements DialogInterface.OnCancelListener {
	final ChannelActivity activity;
	
	ChannelCancelListener(ChannelActivity activity) {
		this.activity = activity;
	}
	
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
