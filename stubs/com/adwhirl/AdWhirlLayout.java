// Stand-in for AdWhirl's ad layout, made with the app's AdWhirl key: no ad network is asked and no
// rotation runs. It shows the view a custom event pushes, counts rollovers in its manager and counts
// the rotations asked for (getRotations).
package com.adwhirl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	/** What an activity offers the AdWhirl host to call. */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public final AdWhirlManager adWhirlManager = new AdWhirlManager();
	private final String key;
	private int rotations;

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
	}

	/** Shows the view in place of the current ad. */
	public void pushSubView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Gives up the current network for the next one. */
	public void rollover() {
		adWhirlManager.rollovers++;
	}

	/** Asks for the next rotation of ads after the usual delay. */
	public void rotateThreadedDelayed() {
		rotations++;
	}

	public String getKey() {
		return key;
	}

	public int getRotations() {
		return rotations;
	}
}
