package com.galdato.channel;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.util.ArrayList;

/**
 * Host of the tab screens: binds the status text, progress bar and handler that ChannelActivity's
 * static helpers drive, and gives each manifest section a tab group of its own; the sections past the
 * fourth share a "More" tab.
 */
public class ChannelTabActivity extends TabActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.tab_host);
		ChannelActivity.statusText = (TextView)findViewById(R.id.statusText);
		ChannelActivity.progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// the progress watcher's message for a load stuck for 20 s lands here and is ignored
		ChannelActivity.handler = new Handler(getMainLooper());
		ClientManifest config = ((ChannelApplication)getApplication()).getConfig();
		TabHost tabHost = getTabHost();
		Intent more = new Intent(this, XTabGroupActivity.class);
		ArrayList<String> moreTabs = new ArrayList<String>();
		for (Section section : config.getSections().values()) {
			// Counts tabs already added, so the first four sections get tabs of their own and the
			// fifth onward go to More. More is added after the loop, giving at most five tabs.
			if (tabHost.getTabWidget().getTabCount() < 4) {
				Intent intent = new Intent(this, XTabGroupActivity.class).putExtra("section", section);
				tabHost.addTab(tabHost.newTabSpec(section.getTitle()).setIndicator(section.getTitle()).setContent(intent));
			} else {
				// Each overflow section is stored under its title as the key. If two titles
				// repeat, only the later section is kept, though moreTabs lists the title twice.
				more.putExtra(section.getTitle(), section);
				moreTabs.add(section.getTitle());
			}
		}
		// With four or fewer sections there is no More tab.
		if (!moreTabs.isEmpty()) {
			more.putStringArrayListExtra("moreTabs", moreTabs);
			tabHost.addTab(tabHost.newTabSpec("More").setIndicator("More").setContent(more));
		}
	}
}
