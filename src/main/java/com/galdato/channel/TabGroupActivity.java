package com.galdato.channel;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity group that stacks child activities inside one tab. Each child runs under its id and its
 * window replaces the group's content; back finishes the last child and shows the one before it.
 */
public class TabGroupActivity extends ActivityGroup {

	// ids of the children, oldest first; the last one is showing
	protected List<String> idList = new ArrayList<String>();

	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		// A null window leaves idList and the shown content unchanged, so back never lands on an
		// id that has no window.
		if (window != null) {
			idList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Back finishes the child that is showing, as the child's own finish() does.
	 */
	@Override
	public void onBackPressed() {
		finishFromChild(getCurrentActivity());
	}

	/**
	 * The last child is destroyed and the child before it is brought back to the front; the first
	 * child's finish closes the group.
	 */
	@Override
	public void finishFromChild(Activity child) {
		int last = idList.size() - 1;
		// Here last < 1 means one child or none; finishing that child closes the whole group.
		if (last < 1) {
			finish();
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		// Passing true also finishes the child. The id is popped before the earlier one is looked
		// up, so last - 1 is the new top.
		manager.destroyActivity(idList.remove(last), true);
		String id = idList.get(last - 1);
		// Starting the child again under its id with its own intent brings back the existing child
		// rather than a new one.
		setContentView(manager.startActivity(id, manager.getActivity(id).getIntent()).getDecorView());
	}
}
