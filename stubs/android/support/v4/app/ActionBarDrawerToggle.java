// Replacement for the support library's ActionBarDrawerToggle (not on Maven Central): shows the drawer
// image as the action bar's home button while the indicator is enabled, and opens or closes the
// layout's start drawer when that button is chosen.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDescription;
	private final int closeDescription;
	private boolean indicatorEnabled = true;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDescription = openDrawerContentDescRes;
		this.closeDescription = closeDrawerContentDescRes;
	}

	/** Puts the action bar's home button in line with the indicator setting and the drawer. */
	public void syncState() {
		ActionBar actionBar = activity.getActionBar();
		if (indicatorEnabled) {
			// The image is set as it is; the support toggle wraps it to slide with the drawer,
			// which this stub never does.
			Drawable drawerImage = activity.getResources().getDrawable(drawerImageRes, activity.getTheme());
			actionBar.setHomeAsUpIndicator(drawerImage);
			actionBar.setHomeActionContentDescription(
					drawerLayout.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
		} else {
			// null gives back the theme's own up indicator
			actionBar.setHomeAsUpIndicator(null);
			actionBar.setHomeActionContentDescription(0);
		}
	}

	public void setDrawerIndicatorEnabled(boolean enable) {
		indicatorEnabled = enable;
		syncState();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/** Handles the home button while the indicator is shown; any other item is left to the caller. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home && indicatorEnabled) {
			if (drawerLayout.isDrawerOpen(Gravity.START)) {
				drawerLayout.closeDrawer(Gravity.START);
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		syncState();
	}
}
