// Replacement for the support library's MenuItemCompat (not on Maven Central): hands on to the
// platform MenuItem.
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

public final class MenuItemCompat {
	private MenuItemCompat() {
	}

	/**
	 * Gives the platform ActionProvider, not the support one.
	 */
	public static ActionProvider getActionProvider(MenuItem item) {
		return item.getActionProvider();
	}
}
