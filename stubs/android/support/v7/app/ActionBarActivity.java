// Replacement for the support library's v7 ActionBarActivity (not on Maven Central): a
// FragmentActivity whose support action bar is the platform one its theme gives.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
	private ActionBar supportActionBar;

	public ActionBar getSupportActionBar() {
		if (supportActionBar == null) {
			// Without a platform action bar this wraps null; the library returns null.
			supportActionBar = new ActionBar(getActionBar());
		}
		return supportActionBar;
	}
}
