// Replacement for the support library's PagerAdapter (not on Maven Central): makes and removes the
// pages a ViewPager shows.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {
	public abstract int getCount();

	/** Puts the page at the position into the container and returns what stands for it. */
	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void destroyItem(ViewGroup container, int position, Object object);

	/** Called when the pager has finished changing its pages. */
	public void finishUpdate(ViewGroup container) {
	}
}
