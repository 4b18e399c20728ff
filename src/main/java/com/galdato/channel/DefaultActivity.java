package com.galdato.channel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

/**
 * The page for a section whose type has no screen of its own: its title and a not-available text.
 */
public class DefaultActivity extends Activity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Requires a "section" extra. getExtras() returns null for an intent with no extras, and
		// this line then throws.
		Section section = (Section)getIntent().getExtras().getParcelable("section");
		TextView text = new TextView(this);
		text.setText(section.getTitle() + ": " + getString(R.string.not_available));
		setContentView(text);
	}
}
