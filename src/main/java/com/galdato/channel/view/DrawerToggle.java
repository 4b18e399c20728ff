/*
 * An action bar toggle for the drawer layout that uses the drawer icon and the open and close
 * strings from resources. It stores its drawer, and its opened and closed callbacks do nothing.
 */
package com.galdato.channel.view;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.galdato.channel.WSET.R;

final class DrawerToggle extends ActionBarDrawerToggle {
	final SectionNavigationDrawer drawer;
	
	DrawerToggle(SectionNavigationDrawer drawer, Activity activity, DrawerLayout layout) {
		super(activity, layout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        this.drawer = drawer;
	}

	@Override
	public final void onDrawerClosed(View view) {
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
	}
}
