// Stand-in for the Google Mobile Ads ad view. No ad service is asked; a loaded ad shows a plain "Ad"
// placeholder of the ad's size. What it was told can be read back (getAdUnitId, getRequest, isPaused,
// isDestroyed).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize size;
	private String adUnitId;
	private AdRequest request;
	private boolean paused;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height,
				getResources().getDisplayMetrics());
		int width = size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, size.width, getResources().getDisplayMetrics());
		setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads the ad: here the placeholder is shown. */
	public void loadAd(AdRequest request) {
		// No check that size and ad unit id are set; the library throws IllegalStateException
		// then.
		this.request = request;
		setText("Ad");
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
		setText(null);
	}

	public AdSize getAdSize() {
		return size;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** The request of the last load, null before any. */
	public AdRequest getRequest() {
		return request;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
