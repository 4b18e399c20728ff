// Replacement for the support library's DrawerLayout (not on Maven Central): a FrameLayout whose
// children with a start or end layout_gravity are drawers, hidden until opened and shown over the
// content. Opening and closing tell the drawer listener. There is no swiping, so the lock modes only
// close or open the drawers.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public static final int LOCK_MODE_LOCKED_CLOSED = 1;
	public static final int LOCK_MODE_LOCKED_OPEN = 2;

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The horizontal side a child is laid at, or 0 for the content. */
	private int sideOf(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
			return 0;
		}
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
	}

	private View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			if (sideOf(getChildAt(i)) == side) {
				return getChildAt(i);
			}
		}
		return null;
	}

	/** Drawers start closed. */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (sideOf(child) != 0) {
			child.setVisibility(GONE);
		}
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public void setDrawerLockMode(int lockMode) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (sideOf(child) != 0 && lockMode == LOCK_MODE_LOCKED_CLOSED) {
				closeDrawer(child);
			} else if (sideOf(child) != 0 && lockMode == LOCK_MODE_LOCKED_OPEN) {
				openDrawer(child);
			}
		}
	}

	public void openDrawer(View drawerView) {
		if (!isDrawerOpen(drawerView)) {
			// Opens at once; the library slides the drawer in and reports it once settled.
			drawerView.setVisibility(VISIBLE);
			drawerView.bringToFront();
			if (listener != null) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	public void closeDrawer(View drawerView) {
		if (isDrawerOpen(drawerView)) {
			drawerView.setVisibility(GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity) {
		// No drawer on that side throws a NullPointerException here; the library throws
		// IllegalArgumentException.
		openDrawer(findDrawer(gravity));
	}

	public void closeDrawer(int gravity) {
		closeDrawer(findDrawer(gravity));
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && isDrawerOpen(drawer);
	}
}
