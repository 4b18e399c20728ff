/*
 * Shows one article. onCreate reads the section and link from the intent extras, shows a loading
 * view and starts a FeedLoadTask through a PageLoader. When the feed arrives, onFeedLoaded fills
 * the article layout from the first item and passes the body HTML through fixSpanUrls, so that
 * site-relative links point at the article's host. refresh runs the load again only after the
 * previous task has finished. getShareTitle and getUrl give the shown title and the article URL
 * for sharing.
 */
package com.galdato.channel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.net.URL;
import java.util.ArrayList;

public class ArticleActivity extends FragmentActivity
    implements ContentListener, Refreshable, Shareable
{

    /**
     * Views and the loader stay null until onCreate. Only the image loader exists from
     * construction, so the same one serves every reload.
     */
    public ArticleActivity()
    {
        link = null;
        articleUrl = null;
        articleView = null;
        titleView = null;
        dateView = null;
        headerView = null;
        bodyView = null;
        loadingView = null;
        imageLoader = new ImageLoader();
        feedLoader = null;
    }

    // Makes site-relative links absolute against baseUrl and drops links with unsupported schemes
    private static Spanned fixSpanUrls(Spanned spanned, String baseUrl)
    {
        // All spans are fetched, not only URLSpans. The array is a snapshot, so removing or adding
        // spans inside the loop does not disturb the iteration.
        Object spans[] = spanned.getSpans(0, spanned.length(), Object.class);
        int count = spans.length;
        int index = 0;
        while (index < count) 
        {
            Object span = spans[index];
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            int flags = spanned.getSpanFlags(span);
            if (span instanceof URLSpan)
            {
                URLSpan urlSpan = (URLSpan)span;
                Logger.info("Channel", "span found: " + urlSpan.getURL());
                // Links that start with one of these prefixes are left untouched, and "http" also
                // covers "https". A link such as "/news/1" becomes baseUrl + "/news/1". A link
                // such as "page.html" or "#top" loses its span and stays as plain text.
                if (!urlSpan.getURL().startsWith("http") && !urlSpan.getURL().startsWith("mailto:") && !urlSpan.getURL().startsWith("sms:") && !urlSpan.getURL().startsWith("tel:") && !urlSpan.getURL().startsWith("geo:") && !urlSpan.getURL().startsWith("google.streetview:"))
                {
                    if (urlSpan.getURL().startsWith("/"))
                    {
                        // The casts need the Spanned that is passed in to be mutable, as the
                        // result of Html.fromHtml is. An immutable one would throw
                        // ClassCastException. The new span reuses the old start, end and flags, so
                        // it covers the same text.
                        URLSpan fixedSpan = new URLSpan(baseUrl + urlSpan.getURL());
                        ((Spannable)spanned).removeSpan(span);
                        ((Spannable)spanned).setSpan(fixedSpan, start, end, flags);
                        Logger.info("Channel", "span fixed: " + fixedSpan.getURL());
                    } else
                    {
                        ((Spannable)spanned).removeSpan(span);
                        Logger.info("Channel", "span removed: " + urlSpan.getURL());
                    }
                }
            }
            index++;
        }
        // Returns the same object that was passed in, now changed in place.
        return spanned;
    }

    @Override
    public final void onFeedLoaded(ArrayList items, String feedUrl, String filter)
    {
        Logger.debug("Channel", "count: " + items.size() + " from feedURL: " + feedUrl);
        // Only the first item is used. An empty list leaves the loading view on screen with a
        // message instead of the article.
        if (!items.isEmpty())
        {
            setContentView(articleView);
            titleView.setText(Html.fromHtml(((FeedItem)items.get(0)).getTitle(), ChannelActivity.imageGetter, null));
            // The visibility is set only when a formatted date exists, and the text shown is then
            // the display date. Otherwise the view keeps its layout visibility.
            if (((FeedItem)items.get(0)).getFormattedDate() != null)
            {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(((FeedItem)items.get(0)).getDisplayDate());
            }
            articleUrl = ((FeedItem)items.get(0)).getLink();
            // Scheme, host and port are kept, so a path in the article URL does not reach the
            // rewritten links.
            String baseUrl = articleUrl.getProtocol() + "://" + articleUrl.getAuthority();
            Logger.info("Channel", "base url: " + baseUrl);
            bodyView.setText(fixSpanUrls(Html.fromHtml(((FeedItem)items.get(0)).getDescription(), ChannelActivity.imageGetter, null), baseUrl));
            // Without LinkMovementMethod, taps on the URL spans would not open anything.
            bodyView.setMovementMethod(LinkMovementMethod.getInstance());
            if (((FeedItem)items.get(0)).getLargeImageUrl() != null)
            {
                // The scale is set just before loadImage, so it applies to this header request.
                imageLoader.setScale(650);
                imageLoader.loadImage(((FeedItem)items.get(0)).getLargeImageUrl().toString(), headerView);
            }
        } else
        {
            loadingView.setText("not available");
        }
    }

    @Override
    public final boolean refresh()
    {
        boolean flag;
        // Returns true without starting anything when there is no loader, or when the last task is
        // pending or still running, so only one load runs at a time. Otherwise a new FeedLoadTask
        // is created, because an AsyncTask can execute only once.
        if (feedLoader == null || feedLoader.getTask().getStatus() != AsyncTask.Status.FINISHED)
        {
            flag = true;
        } else
        {
            feedLoader.setTask(new FeedLoadTask(this));
            setContentView(loadingView);
            loadingView.setText("loading...");
            try
            {
                Logger.info("Channel", "refresh fired async task for section: " + section.getTitle());
                // Any exception from execute is logged and reported as false, and the loading view
                // stays shown.
                feedLoader.getTask().execute(new String[] {
                    feedLoader.getUrl(), feedLoader.getSectionType()
                });
                flag = true;
            }
            catch (Exception exception)
            {
                Logger.error("Channel", "exception on execute of async task" + exception);
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public final String getShareTitle()
    {
        // Reads the title from the view, so before a load finishes it returns the layout's text
        // rather than an article title.
        return titleView.getText().toString();
    }

    @Override
    public final String getUrl()
    {
        // Null until a feed has loaded.
        return articleUrl != null ? articleUrl.toString() : null;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The intent must carry a "section" parcelable and a "link" string. Missing extras or a
        // missing section throw a NullPointerException here or on the log line below.
        section = (Section)getIntent().getExtras().getParcelable("section");
        link = getIntent().getExtras().getString("link");
        inflater = LayoutInflater.from(this);
        // Both layouts are inflated without a parent, because each becomes the whole content view
        // in turn.
        loadingView = (TextView)inflater.inflate(R.layout.loading, null);
        setContentView(loadingView);
        articleView = inflater.inflate(R.layout.article, null);
        titleView = (TextView)articleView.findViewById(R.id.bodyTitle);
        dateView = (TextView)articleView.findViewById(R.id.bodyDate);
        headerView = (ImageView)articleView.findViewById(R.id.headerImage);
        bodyView = (TextView)articleView.findViewById(R.id.bodyText);
        Logger.info("Channel", "fired async task for section: " + section.getTitle());
        // The article link is the main URL and the section's type is passed along with it.
        feedLoader = new PageLoader(new FeedLoadTask(this), link, section.getType());
        // The parameters go in the order URL, then section type. refresh passes them in the same
        // order.
        feedLoader.getTask().execute(new String[] {
            feedLoader.getUrl(), feedLoader.getSectionType()
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    String link;
    private LayoutInflater inflater;
    protected Section section;
    URL articleUrl;
    protected View articleView;
    protected TextView titleView;
    protected TextView dateView;
    protected ImageView headerView;
    protected TextView bodyView;
    protected TextView loadingView;
    private final ImageLoader imageLoader;
    protected PageLoader feedLoader;
}
