package com.galdato.channel.view.fragment;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Expands the touch target of a control beyond its regular view
 * dimensions by a fixed padding.
 */
final class TouchAreaExpander implements Runnable {
	/**
	 * Expanded touch target padding, in pixels. 
	 */
	final int padding;
	
	/**
	 * Control that will have its touch areas expanded. Must be a child
	 * of the {@code parent}.
	 */
	final View target;
	
	/**
	 * Parent of the {@code target} that receives the touch delegate.
	 */
	final View parent;

	/**
	 * Configures a {@code TouchAreaExpander} which can be posted to a
	 * {@link View#post(Runnable) Handler}.
	 * 
	 * @param target
	 * Control that will have its touch areas expanded. The target hit
	 * rectangle is expanded by {@link #padding} pixels on every side.
	 * @param parent
	 * Parent of the {@code target} control, which delegates touches in
	 * the expanded area to the target.
	 */
	TouchAreaExpander(final View target, final View parent) {
		this.target = target;
		this.padding = 50;
		this.parent = parent;
	}

	@Override
	public final void run() {
		final Rect r = new Rect();
		// The hit rectangle is in the parent's coordinates and only has a size after layout, which
		// is why this runs as a posted Runnable. For example, a 40x40 control at (100,100) becomes
		// (50,50)-(190,190), a 140x140 target.
		target.getHitRect(r);
		r.top -= padding;
		r.left -= padding;
		r.right += padding;
		r.bottom += padding;
		// A parent holds a single TouchDelegate, so this replaces any delegate set earlier on the
		// same parent.
		parent.setTouchDelegate(new TouchDelegate(r, target));
	}
}
