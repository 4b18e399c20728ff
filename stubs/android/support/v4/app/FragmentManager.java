// Replacement for the support library's FragmentManager (not on Maven Central): holds the fragments of
// an activity (or of a fragment), carries out their transactions after the current message as the
// library does, keeps the back stack, puts the fragments' views into their containers and moves the
// fragments through their lifecycle along with their host.
package android.support.v4.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
	private final FragmentActivity activity;
	/** The fragment whose view holds the containers; null for the activity's own manager. */
	private final Fragment parent;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Fragment> added = new ArrayList<Fragment>();
	/** The added fragments and those the back stack keeps to put back. */
	private final ArrayList<Fragment> active = new ArrayList<Fragment>();
	private final ArrayList<FragmentTransaction> backStack = new ArrayList<FragmentTransaction>();
	private final ArrayList<FragmentTransaction> pending = new ArrayList<FragmentTransaction>();
	private int hostState = Fragment.INITIALIZING;
	private boolean executing;
	private final Runnable executor = new Runnable() {
		@Override
		public void run() {
			executePendingTransactions();
		}
	};

	FragmentManager(FragmentActivity activity, Fragment parent) {
		this.activity = activity;
		this.parent = parent;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}

	/**
	 * Searches only the added fragments, unlike the support library, which also looks through the
	 * fragments the back stack keeps.
	 */
	public Fragment findFragmentByTag(String tag) {
		for (Fragment fragment : added) {
			if (tag != null && tag.equals(fragment.tag)) {
				return fragment;
			}
		}
		return null;
	}

	public int getBackStackEntryCount() {
		return backStack.size();
	}

	/** Carries out the committed transactions now; true when there were any. */
	public boolean executePendingTransactions() {
		if (executing || pending.isEmpty()) {
			return false;
		}
		executing = true;
		handler.removeCallbacks(executor);
		try {
			while (!pending.isEmpty()) {
				FragmentTransaction transaction = pending.remove(0);
				transaction.run();
				if (transaction.addToBackStack) {
					backStack.add(transaction);
				}
			}
		} finally {
			executing = false;
		}
		activity.invalidateOptionsMenu();
		return true;
	}

	void enqueue(FragmentTransaction transaction) {
		pending.add(transaction);
		handler.post(executor);
	}

	/**
	 * Package-private here, where the support library's popBackStackImmediate is public.
	 */
	boolean popBackStackImmediate() {
		executePendingTransactions();
		if (backStack.isEmpty()) {
			return false;
		}
		backStack.remove(backStack.size() - 1).undo();
		activity.invalidateOptionsMenu();
		return true;
	}

	boolean isAdded(Fragment fragment) {
		return added.contains(fragment);
	}

	ArrayList<Fragment> inContainer(int containerId) {
		ArrayList<Fragment> found = new ArrayList<Fragment>();
		for (Fragment fragment : added) {
			if (fragment.containerId == containerId) {
				found.add(fragment);
			}
		}
		return found;
	}

	void addFragment(Fragment fragment) {
		added.add(fragment);
		if (!active.contains(fragment)) {
			active.add(fragment);
		}
		moveToState(fragment, hostState);
	}

	/** A kept fragment loses only its view; any other one is destroyed. */
	void removeFragment(Fragment fragment, boolean keep) {
		added.remove(fragment);
		moveToState(fragment, keep ? Math.min(fragment.state, Fragment.CREATED) : Fragment.INITIALIZING);
		if (!keep) {
			active.remove(fragment);
		}
	}

	/** Moves every fragment to the state of its host: added ones all the way, kept ones without a view. */
	void dispatch(int state) {
		hostState = state;
		for (Fragment fragment : new ArrayList<Fragment>(active)) {
			moveToState(fragment, added.contains(fragment) ? state : Math.min(state, Fragment.CREATED));
		}
		if (state == Fragment.INITIALIZING) {
			handler.removeCallbacks(executor);
			pending.clear();
			backStack.clear();
			added.clear();
			active.clear();
		}
	}

	private ViewGroup findContainer(int containerId) {
		View root = parent == null ? activity.getWindow().getDecorView() : parent.getView();
		return root == null ? null : (ViewGroup) root.findViewById(containerId);
	}

	private void moveToState(Fragment f, int target) {
		while (f.state < target) {
			switch (f.state) {
			case Fragment.INITIALIZING:
				f.activity = activity;
				f.manager = this;
				f.onAttach(activity);
				// A fragment kept for the activity's next instance is created only once.
				if (!f.retained) {
					f.onCreate(f.savedState);
				}
				f.retained = false;
				break;
			case Fragment.CREATED:
				ViewGroup container = null;
				if (f.containerId != 0) {
					container = findContainer(f.containerId);
					if (container == null) {
						throw new IllegalArgumentException("No view found for id 0x"
								+ Integer.toHexString(f.containerId) + " for fragment " + f);
					}
				}
				f.view = f.onCreateView(activity.getLayoutInflater(), container, f.savedState);
				if (f.view != null && container != null) {
					container.addView(f.view);
				}
				f.onActivityCreated(f.savedState);
				f.savedState = null;
				break;
			case Fragment.ACTIVITY_CREATED:
				f.onStart();
				break;
			default:
				f.onResume();
				break;
			}
			f.state++;
			if (f.childManager != null) {
				f.childManager.dispatch(f.state);
			}
		}
		while (f.state > target) {
			// The fragments inside a view go with it.
			if (f.childManager != null) {
				f.childManager.dispatch(f.state > Fragment.ACTIVITY_CREATED ? f.state - 1 : Fragment.INITIALIZING);
			}
			switch (f.state) {
			case Fragment.RESUMED:
				f.onPause();
				break;
			case Fragment.STARTED:
				f.onStop();
				break;
			case Fragment.ACTIVITY_CREATED:
				if (f.view != null && f.view.getParent() instanceof ViewGroup) {
					((ViewGroup) f.view.getParent()).removeView(f.view);
				}
				f.view = null;
				f.childManager = null;
				break;
			default:
				if (!f.retained) {
					f.onDestroy();
				}
				f.onDetach();
				f.activity = null;
				f.manager = null;
				break;
			}
			f.state--;
		}
	}

	boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		boolean show = false;
		for (Fragment fragment : new ArrayList<Fragment>(added)) {
			if (fragment.hasMenu) {
				fragment.onCreateOptionsMenu(menu, inflater);
				show = true;
			}
			if (fragment.childManager != null) {
				show |= fragment.childManager.dispatchCreateOptionsMenu(menu, inflater);
			}
		}
		return show;
	}

	boolean dispatchOptionsItemSelected(MenuItem item) {
		for (Fragment fragment : new ArrayList<Fragment>(added)) {
			if (fragment.hasMenu && fragment.onOptionsItemSelected(item)
					|| fragment.childManager != null && fragment.childManager.dispatchOptionsItemSelected(item)) {
				return true;
			}
		}
		return false;
	}

	void dispatchConfigurationChanged(Configuration newConfig) {
		for (Fragment fragment : new ArrayList<Fragment>(added)) {
			fragment.onConfigurationChanged(newConfig);
			if (fragment.childManager != null) {
				fragment.childManager.dispatchConfigurationChanged(newConfig);
			}
		}
	}

	/** The fragments that asked to be kept; they go to the activity's next instance as they are. */
	ArrayList<Fragment> retain() {
		ArrayList<Fragment> kept = new ArrayList<Fragment>();
		for (Fragment fragment : added) {
			if (fragment.retainInstance) {
				fragment.retained = true;
				kept.add(fragment);
			}
		}
		return kept;
	}

	/** What makes the other added fragments again in a new instance of the activity. */
	ArrayList<Bundle> saveState() {
		ArrayList<Bundle> states = new ArrayList<Bundle>();
		for (Fragment fragment : added) {
			if (!fragment.retainInstance) {
				Bundle state = new Bundle();
				Bundle saved = new Bundle();
				fragment.onSaveInstanceState(saved);
				state.putString("class", fragment.getClass().getName());
				state.putBundle("arguments", fragment.getArguments());
				state.putInt("id", fragment.containerId);
				state.putString("tag", fragment.tag);
				state.putBundle("state", saved);
				states.add(state);
			}
		}
		return states;
	}

	void restoreState(ArrayList<Fragment> kept, ArrayList<Bundle> states) {
		if (kept != null) {
			added.addAll(kept);
			active.addAll(kept);
		}
		if (states != null) {
			for (Bundle state : states) {
				Fragment fragment;
				try {
					fragment = (Fragment) Class.forName(state.getString("class"), true, activity.getClassLoader()).newInstance();
				} catch (Exception e) {
					throw new RuntimeException("Unable to make fragment " + state.getString("class"), e);
				}
				Bundle arguments = state.getBundle("arguments");
				if (arguments != null) {
					arguments.setClassLoader(activity.getClassLoader());
				}
				fragment.setArguments(arguments);
				fragment.containerId = state.getInt("id");
				fragment.tag = state.getString("tag");
				fragment.savedState = state.getBundle("state");
				added.add(fragment);
				active.add(fragment);
			}
		}
	}
}
