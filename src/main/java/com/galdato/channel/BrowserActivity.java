/*
 * Opens a section's link outside the app. onCreate reads the section and link, updates the shared
 * status bar and calls refresh, which fires an ACTION_VIEW intent for the URL, so each refresh
 * opens it again.
 */
package com.galdato.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BrowserActivity extends Activity
    implements Refreshable
{

    @Override
    public final boolean refresh()
    {
        Logger.info("Channel", "browser load: " + url);
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException and
        // refresh does not return.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        section = (Section)getIntent().getExtras().getParcelable("section");
        url = getIntent().getExtras().getString("link");
        ChannelActivity.setStatusText(section.getTitle());
        section.activate();
        ChannelActivity.clearStatus();
        refresh();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ChannelActivity.setStatusText(section.getTitle());
        section.activate();
        ChannelActivity.clearStatus();
    }

    protected Section section;
    protected String url;
}
