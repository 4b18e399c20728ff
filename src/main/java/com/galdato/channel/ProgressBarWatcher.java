/*
 * Runs a background thread that wakes every two seconds and checks ChannelActivity's progress
 * state. When progress is visible, below 100, and more than 20 seconds past ChannelActivity.time,
 * it sends message 1 to ChannelActivity.handler, again on each later wake-up; once progress is
 * hidden it stops itself. For example, with time set at 10:00:00, a check at 10:00:22 gives 22000
 * > 20000 and sends.
 */
package com.galdato.channel;

import android.os.Message;
import android.text.format.Time;

public final class ProgressBarWatcher implements Runnable {
	// define the progress-bar-watcher thread
	private volatile Thread thread;
	
	protected ProgressBarWatcher(){
		super();
	}

	public final synchronized void start() {
		if (thread == null) {
			Logger.debug("ChannelActivity",	"ProgressBarWatcher new runner instance");
			thread = new Thread(this);
			thread.start();
		} else {
			Logger.debug("ChannelActivity",	"ProgressBarWatcher existing runner");
		}
	}

	public final synchronized void stop() {
		if (thread != null) {
			// The field is cleared before interrupting, so the run loop's identity check fails
			// even if the interrupt arrives outside sleep.
			Thread moribund = thread;
			thread = null;
			moribund.interrupt();
		}
	}	

	public final void run() {
		Time progressTime = new Time();
		while (Thread.currentThread() == thread) {
			Logger.debug("ChannelActivity",	"ProgressBarWatcher loop...");
			try {
				Thread.sleep(2000);
			} catch (InterruptedException exc) {
				Logger.debug("ChannelActivity",	"ProgressBarWatcher sleep interrupted: " + exc);
				break;
			}
			progressTime.setToNow();
			if (ChannelActivity.isProgressVisible() == true  && ChannelActivity.getProgress() != 100 && (progressTime.toMillis(true) - ChannelActivity.time.toMillis(true)) > 20000) {
				Logger.debug("ChannelActivity",	"ProgressBarWatcher activated...");
				Message message = Message.obtain(ChannelActivity.handler, 1);
				ChannelActivity.handler.sendMessage(message);
			} else if (ChannelActivity.isProgressVisible() == false) { // done with progress bar
				Logger.debug("ChannelActivity",	"ProgressBarWatcher stopping - progress bar not visible");
				// Called from the watcher's own thread; clearing the field ends the loop at its
				// next check.
				stop();
			}
		}
		Logger.debug("ChannelActivity",	"ProgressBarWatcher loop finished");
	}
}
