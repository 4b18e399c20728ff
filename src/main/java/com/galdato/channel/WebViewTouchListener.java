/*
 * On each press and release, gives the touched web view focus if it lacks it, and never consumes
 * the event.
 */
package com.galdato.channel;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {
	
	final WebViewActivity activity;
	
	WebViewTouchListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Other actions, such as moves, skip the focus check. Returning false lets the view's own
		// touch handling still run.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP: {
				/* make sure all touch events have focus first */
				Logger.debug("Channel", "webview onTouch ACTION_DOWN/UP");
				if(!v.hasFocus()) {
					Logger.debug("Channel", "webview onTouch ACTION_DOWN/UP - requesting focus again");
					v.requestFocus();
				}
				
				break;
			}
		}
		
		/* allow event to bubble up */
		return false;
	}
}
