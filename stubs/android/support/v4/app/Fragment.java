// Replacement for the support library's Fragment (not on Maven Central): a part of an activity with its
// own view and lifecycle, driven by the FragmentManager that holds it. Only the members the app calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

	int state = INITIALIZING;
	FragmentActivity activity;
	FragmentManager manager;
	FragmentManager childManager;
	int containerId;
	String tag;
	View view;
	boolean hasMenu;
	boolean retainInstance;
	/** Set while the fragment is handed to the next instance of its activity, which skips onCreate. */
	boolean retained;
	/** What onSaveInstanceState put away, handed to the lifecycle calls of a fragment made anew. */
	Bundle savedState;
	private Bundle arguments;

	public final FragmentActivity getActivity() {
		return activity;
	}

	public final Resources getResources() {
		// Unattached, this throws NullPointerException; the support Fragment throws
		// IllegalStateException.
		return activity.getResources();
	}

	public final Bundle getArguments() {
		return arguments;
	}

	public void setArguments(Bundle arguments) {
		// No check here; the support Fragment throws once the fragment is already active.
		this.arguments = arguments;
	}

	public View getView() {
		return view;
	}

	public void setHasOptionsMenu(boolean hasMenu) {
		if (this.hasMenu != hasMenu) {
			this.hasMenu = hasMenu;
			if (manager != null && manager.isAdded(this)) {
				activity.invalidateOptionsMenu();
			}
		}
	}

	public void setRetainInstance(boolean retain) {
		retainInstance = retain;
	}

	/** The manager of the fragments placed inside this fragment's view. */
	public final FragmentManager getChildFragmentManager() {
		if (childManager == null) {
			childManager = new FragmentManager(activity, this);
			childManager.dispatch(state);
		}
		return childManager;
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
