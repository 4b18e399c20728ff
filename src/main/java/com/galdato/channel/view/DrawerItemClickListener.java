/*
 * Forwards each click on a drawer row to the drawer, so the row position selects the section at
 * the same index in the drawer's list.
 */
package com.galdato.channel.view;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final SectionNavigationDrawer drawer;
	
	DrawerItemClickListener(SectionNavigationDrawer drawer) {
		this.drawer = drawer;
	}
	
    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        drawer.selectSection(position);
    }
}
