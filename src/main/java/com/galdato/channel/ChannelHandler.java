/*
 * Handler bound to a ChannelActivity whose message callback is empty, so every message it receives
 * is dropped.
 */
package com.galdato.channel;

import android.os.Handler;
import android.os.Message;

final class ChannelHandler extends Handler {
	final ChannelActivity activity;

	ChannelHandler(ChannelActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
	}
}
