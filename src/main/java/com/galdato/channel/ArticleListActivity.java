/*
 * Lists the articles of one section. onCreate reads the section from the intent, relabels the
 * shared status bar, marks the section active and starts a FeedLoadTask for the section's first
 * feed. onFeedLoaded hands the items to an ArticleAdapter and filters them by network type. The
 * list's empty view shows while no rows pass the filter. refresh reuses the same PageLoader with a
 * fresh task once the last one has finished.
 */
package com.galdato.channel;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galdato.channel.WSET.R;
import com.galdato.channel.network.NetworkUtils;

import java.util.ArrayList;

public class ArticleListActivity extends ListActivity
    implements ContentListener, Refreshable
{

    public ArticleListActivity()
    {
        feedLoader = null;
        backgroundDrawable = null;
        // These defaults hold only until onCreate, which takes side from the section and sets the
        // horoscope flag from its title.
        side = "left";
        isHoroscope = false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onFeedLoaded(ArrayList items, String feedUrl, String filter)
    {
        Logger.debug("Channel", "count: " + items.size() + " from feedURL: " + feedUrl);
        // The adapter holds every loaded item, and the filter for the current network then picks
        // which of them are shown.
        adapter.setSourceItems(items);
        // On a broadband connection the filter key is "broadband", otherwise "mobile". The list
        // updates when the filter's results are published.
        adapter.getFilter().filter(NetworkUtils.isBroadband(this) ? "broadband" : "mobile");
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.loading_list);
        // A cache colour hint of 0 lets the list draw over a transparent background without a
        // solid block during scrolling.
        getListView().setCacheColorHint(0);
        getListView().setSmoothScrollbarEnabled(false);
        getListView().setVerticalFadingEdgeEnabled(true);
        getListView().setEmptyView(findViewById(R.id.empty));
        adapter = new ArticleAdapter(this, this);
        setListAdapter(adapter);
        section = (Section)getIntent().getExtras().getParcelable("section");
        ChannelActivity.setStatusText(section.getTitle());
        section.activate();
        ChannelActivity.clearStatus();
        // The title check ignores case, so "horoscopes" also sets the flag.
        if (section.getTitle().equalsIgnoreCase("Horoscopes"))
            isHoroscope = true;
        side = section.getSide();
        Logger.info("Channel", "fired async task for section: " + section.getTitle());
        // Only the first feed is loaded. A section with no feeds throws IndexOutOfBoundsException
        // here.
        feedLoader = new PageLoader(new FeedLoadTask(this), section.getFeeds().get(0).getUrl(), section.getType());
        feedLoader.getTask().execute(new String[] {
            feedLoader.getUrl(), feedLoader.getSectionType()
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean flag;
        // Returning false for the back key leaves back handling to the default key path.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Logger.info("Channel", "onKeyUp and keyCode == KeyEvent.KEYCODE_BACK return false");
            flag = false;
        } else
        {
            Logger.info("Channel", "onKeyUp returning super.onKeyUp()");
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Doing this again on resume relabels the shared status bar when the user comes back to
        // this section.
        ChannelActivity.setStatusText(section.getTitle());
        section.activate();
        ChannelActivity.clearStatus();
    }

    @Override
    public final boolean refresh()
    {
        boolean flag = true;
        if (feedLoader == null || feedLoader.getTask().getStatus() != AsyncTask.Status.FINISHED)
            return flag;
        // The same guard as in the article screen applies: an unfinished task makes this return
        // true with no new load. The empty view switches to a loading message, but rows already
        // listed are not cleared.
        feedLoader.setTask(new FeedLoadTask(this));
        ((TextView)findViewById(R.id.empty)).setText("loading...");
        try
        {
            Logger.info("Channel", "refresh fired async task for section: " + section.getTitle());
            feedLoader.getTask().execute(new String[] {
                feedLoader.getUrl(), feedLoader.getSectionType()
            });
        }
        catch (Exception exception)
        {
            Logger.error("Channel", "exception on execute of async task" + exception);
            flag = false;
        }
        return flag;
    }

    protected ArticleAdapter adapter;
    protected PageLoader feedLoader;
    protected Section section;
    protected BitmapDrawable backgroundDrawable;
    protected String side;
    protected boolean isHoroscope;
}
