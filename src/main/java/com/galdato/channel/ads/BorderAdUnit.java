/*
 * Hosts at most one Google Mobile Ads banner inside a frame whose height is capped at adHeight
 * pixels. setConfig supplies the unit id and enabled flag but loads nothing. An ad is built by
 * onSectionSelected, or by an orientation change when one already shows, and each load destroys
 * the previous AdView first. Sections marked ad-free remove the ad. pauseAd, resumeAd and
 * destroyAd let the owner forward its lifecycle, and do nothing when no ad exists.
 */
package com.galdato.channel.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galdato.channel.Section;
import com.galdato.channel.SectionAware;
import com.galdato.channel.WSET.R;

public class BorderAdUnit extends FrameLayout implements SectionAware {
	private AdView adView;
	/**
	 * Pixel cap on height: 90 unless the adHeight attribute gives a dimension, which
	 * getDimensionPixelSize converts to pixels.
	 */
	private int adHeight = 90;
	private AdConfig config;
	private int orientation;

	public BorderAdUnit(Context context) {
		super(context);
	}

	public BorderAdUnit(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		readAttributes(context, attrs);
	}

	public BorderAdUnit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context c, AttributeSet attrs) {
		if (c != null && attrs != null) {
			TypedArray typedArray = c.obtainStyledAttributes(attrs,
					R.styleable.BorderAdUnit, 0, 0);
			adHeight = typedArray.getDimensionPixelSize(R.styleable.BorderAdUnit_adHeight, 90);
			typedArray.recycle();
		}
	}

	private void loadAd() {
	    // Clearing first keeps a single AdView in the frame and releases the old one.
	    destroyAd();

	    // With no config, or a disabled one, the frame stays empty.
	    if (config != null && config.isEnabled()) {
            adView = new AdView(getContext());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(config.getAdUnitId());

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            addView(adView);
            adView.loadAd(adRequest);
        }
    }

	public final void pauseAd() {
		if (adView != null) {
			adView.pause();
		}
	}

	public final void setOrientation(int orientation) {
		this.orientation = orientation;
		// Only reloads an ad already showing, so rotation never creates one where a section had
		// none.
		if (adView != null) {
			loadAd();
		}
	}

	@Override
	public final void onSectionSelected(Section section) {
		// A null section counts as not ad-free and gets an ad.
		if (section != null && section.isAdFree()) {
			destroyAd();
		} else {
			loadAd();
		}
	}

	public final void setConfig(AdConfig config) {
		this.config = config;
	}

	public final void resumeAd() {
		if (adView != null) {
			adView.resume();
		}
	}

	public final void destroyAd() {
	    removeAllViews();
	    if (adView != null) {
	        adView.destroy();
	        adView = null;
	    }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setOrientation(newConfig.orientation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width passes through unchanged; height may be at most adHeight, e.g. 90 px even if the
		// parent offers 400.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.AT_MOST));
	}
}
