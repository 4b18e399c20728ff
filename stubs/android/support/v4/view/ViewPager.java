// Replacement for the support library's ViewPager (not on Maven Central): shows one page of its
// adapter at a time, filling the pager; a horizontal fling or setCurrentItem moves to another page and
// tells the page change listener. Pages are made after the current message, once for the latest
// position.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int currentItem;
	/** The shown page as its adapter gave it, and its position. */
	private Object page;
	private int pagePosition;
	private boolean populatePosted;
	private final Runnable populate = new Runnable() {
		@Override
		public void run() {
			populatePosted = false;
			populate();
		}
	};
	private final GestureDetector flings;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null && page != null) {
			this.adapter.destroyItem(this, pagePosition, page);
			this.adapter.finishUpdate(this);
			page = null;
		}
		this.adapter = adapter;
		currentItem = 0;
		schedulePopulate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item, kept inside the adapter's range; the listener hears of a new position only. */
	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item != currentItem) {
			currentItem = item;
			schedulePopulate();
			if (listener != null) {
				// Only onPageSelected is called; the library also reports scrolling to the other
				// two methods.
				listener.onPageSelected(item);
			}
		}
	}

	private void schedulePopulate() {
		if (!populatePosted) {
			populatePosted = true;
			post(populate);
		}
	}

	/**
	 * Only the current page is made; the library also keeps one page on each side by default.
	 */
	private void populate() {
		if (adapter == null || page != null && pagePosition == currentItem) {
			return;
		}
		if (page != null) {
			adapter.destroyItem(this, pagePosition, page);
			page = null;
		}
		if (currentItem < adapter.getCount()) {
			pagePosition = currentItem;
			page = adapter.instantiateItem(this, currentItem);
		}
		adapter.finishUpdate(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean flung = flings.onTouchEvent(event);
		return super.dispatchTouchEvent(event) || flung;
	}
}
