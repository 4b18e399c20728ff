/*
 * Image getter for HTML text that ignores the source and always returns a new white 1×1 oval, so
 * each image appears as a tiny dot.
 */
package com.galdato.channel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Html;

final class ChannelImageGetter implements Html.ImageGetter {
	
	final ChannelActivity activity;
	
	ChannelImageGetter(ChannelActivity ca) {
		activity = ca;
	}
	
	public final Drawable getDrawable(String source) {
		ShapeDrawable result = new ShapeDrawable(new OvalShape());
		result.getPaint().setColor(Color.WHITE);
		result.setBounds(0, 0, 1, 1);
		return result;
	}	
}
