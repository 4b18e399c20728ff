// Stand-in for the Google Mobile Ads ad view under the names the app calls: a(d_2) sets the size,
// a(String) the ad unit id, a(b_2) loads, b() pauses, c() resumes, a() destroys. No ad service is
// asked; a loaded ad shows a plain "Ad" placeholder of the ad's size. What it was told can be read
// back (getAdUnitId, getRequest, isPaused, isDestroyed).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class e extends TextView {
	private d_2 size;
	private String adUnitId;
	private b_2 request;
	private boolean paused;
	private boolean destroyed;

	public e(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	public void a(d_2 size) {
		this.size = size;
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height,
				getResources().getDisplayMetrics());
		int width = size.width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, size.width, getResources().getDisplayMetrics());
		setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads the ad: here the placeholder is shown. */
	public void a(b_2 request) {
		this.request = request;
		setText("Ad");
	}

	public void b() {
		paused = true;
	}

	public void c() {
		paused = false;
	}

	public void a() {
		destroyed = true;
		setText(null);
	}

	public d_2 getAdSize() {
		return size;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** The request of the last load, null before any. */
	public b_2 getRequest() {
		return request;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
