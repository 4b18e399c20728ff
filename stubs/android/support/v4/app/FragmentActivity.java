// Replacement for the support library's FragmentActivity (not on Maven Central): an Activity whose
// FragmentManager follows its lifecycle, gets its options menu, configuration changes and the back
// key, and makes its fragments again when the activity is made anew.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
	private static final String FRAGMENTS = "android:support:fragments";
	private final FragmentManager fragments = new FragmentManager(this, null);

	public FragmentManager getSupportFragmentManager() {
		return fragments;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments.restoreState((ArrayList<Fragment>) getLastNonConfigurationInstance(),
				savedInstanceState == null ? null : savedInstanceState.<Bundle>getParcelableArrayList(FRAGMENTS));
		fragments.dispatch(Fragment.CREATED);
	}

	@Override
	protected void onStart() {
		super.onStart();
		fragments.executePendingTransactions();
		fragments.dispatch(Fragment.STARTED);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		fragments.executePendingTransactions();
		fragments.dispatch(Fragment.RESUMED);
	}

	@Override
	protected void onPause() {
		fragments.dispatch(Fragment.STARTED);
		super.onPause();
	}

	@Override
	protected void onStop() {
		fragments.dispatch(Fragment.ACTIVITY_CREATED);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		fragments.dispatch(Fragment.INITIALIZING);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(FRAGMENTS, fragments.saveState());
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return fragments.retain();
	}

	/** Going back pops the fragment back stack first; only an empty one closes the activity. */
	@Override
	public void onBackPressed() {
		if (!fragments.popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean show = super.onCreateOptionsMenu(menu);
		return fragments.dispatchCreateOptionsMenu(menu, getMenuInflater()) | show;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item) || fragments.dispatchOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		fragments.dispatchConfigurationChanged(newConfig);
	}
}
