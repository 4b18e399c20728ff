/*
 * Gives a touched view focus when a press starts or ends, if it does not already have it, without
 * consuming the touch.
 */
package com.galdato.channel.view.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Requests focus for the touched view without consuming the event.
 */
final class SectionTouchListener implements View.OnTouchListener {
	final SectionWebFragment fragment;

	SectionTouchListener(final SectionWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		// Returning false leaves the event to the view's own touch handling.
		return false;
	}
}
