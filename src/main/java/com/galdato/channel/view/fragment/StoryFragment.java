/*
 * Shows one news story: onCreateView fills the title, date and header image from the fragment
 * arguments, then starts a PageLoader whose FeedLoadTask reports back through onFeedLoaded.
 * onFeedLoaded takes the first result, replaces the title and date, and renders the HTML
 * description after fixLinks rewrites root-relative links against the story's site and drops links
 * with other unaccepted schemes. The same title and date go into both a header layout and a body
 * layout, and setLayoutForOrientation shows only one of them. refresh reruns the load with a fresh
 * task once the previous one has finished, and the share action builds a plain-text intent from
 * the title and story URL.
 */
package com.galdato.channel.view.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.galdato.channel.ChannelActivity;
import com.galdato.channel.Section;
import com.galdato.channel.WSET.R;
import com.galdato.channel.PageLoader;
import com.galdato.channel.FeedLoadTask;
import com.galdato.channel.ImageLoader;
import com.galdato.channel.FeedItem;
import com.galdato.channel.ContentListener;
import com.galdato.channel.Refreshable;
import com.galdato.channel.Shareable;
import com.galdato.channel.Logger;

import java.net.URL;
import java.util.ArrayList;

/**
 * Fragment subclass to display news stories
 */
public final class StoryFragment extends Fragment implements ContentListener, Refreshable, Shareable {

    /**
     * Created in onCreateView only when arguments exist, so refresh and onDetach check it for null
     * before use.
     */
    private PageLoader loader;
    private String link;
    /**
     * Null until onFeedLoaded gets a non-empty result; the share action checks for null before
     * reading it.
     */
    private URL url;
    private Section section;
    /**
     * The header and body title layouts hold the same content, and only one of them is visible at
     * a time.
     */
    private LinearLayout headerTitleLayout;
    private LinearLayout bodyTitleLayout;
    private TextView headerTitle;
    private TextView bodyTitle;
    private TextView headerDate;
    private TextView bodyDate;
    private TextView bodyText;
    private DynamicHeightImageView headerImage;
    private ProgressBar loadProgress;
    private TextView loadFailed;

    /**
     * Set when the options menu is created; the share action passes its intent on only when this
     * is non-null.
     */
    private ShareActionProvider shareProvider;

    private static Spanned fixLinks(Spanned text, String prefix) {
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        for (Object span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            if (span instanceof URLSpan) {
                URLSpan urlSpan = (URLSpan) span;
                Logger.info("StoryFragment", "span found: " + urlSpan.getURL());
                // The accepted schemes match the ones LinkFragment will launch, but this prefix
                // check is case-sensitive.
                if (!urlSpan.getURL().startsWith("http:") &&
                        !urlSpan.getURL().startsWith("https:") &&
                        !urlSpan.getURL().startsWith("mailto:") &&
                        !urlSpan.getURL().startsWith("sms:") &&
                        !urlSpan.getURL().startsWith("tel:") &&
                        !urlSpan.getURL().startsWith("geo:") &&
                        !urlSpan.getURL().startsWith("google.streetview:")) {
                    if (urlSpan.getURL().startsWith("/")) {
                        urlSpan = new URLSpan(prefix + urlSpan.getURL());
                        ((Spannable)text).removeSpan(span);
                        ((Spannable)text).setSpan(urlSpan, start, end, flags);
                        Logger.info("StoryFragment", "span fixed: " + urlSpan.getURL());
                    } else {
                        ((Spannable)text).removeSpan(span);
                        Logger.info("StoryFragment", "span removed: " + urlSpan.getURL());
                    }
                }
            }
        }
        // The same object is returned after being changed in place.
        return text;
    }

    /**
     * Landscape shows the header title layout and hides the body one; any other orientation value,
     * undefined included, does the reverse.
     */
    private void setLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bodyTitleLayout.setVisibility(View.GONE);
            headerTitleLayout.setVisibility(View.VISIBLE);
        } else {
            headerTitleLayout.setVisibility(View.GONE);
            bodyTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both title views get the same Spanned; a null title leaves the current text, so the argument
     * title stays if the loaded story has none.
     */
    private void setHeaderHtml(String html) {
        if (html != null) {
            Spanned headerHtml = Html.fromHtml(html, ChannelActivity.imageGetter, null);
            headerTitle.setText(headerHtml);
            bodyTitle.setText(headerHtml);
        }
    }

    /**
     * A null date leaves both date views' visibility and text as they were.
     */
    private void setDateText(String date) {
        if (date != null) {
            headerDate.setVisibility(View.VISIBLE);
            bodyDate.setVisibility(View.VISIBLE);
            headerDate.setText(date);
            bodyDate.setText(date);
        }
    }

    @Override
    public final void onFeedLoaded(ArrayList results, String url, String comment) {
        loadProgress.setVisibility(View.GONE);
        if (!results.isEmpty()) {
            FeedItem story = (FeedItem) results.get(0);
            loadFailed.setVisibility(View.GONE);
            setHeaderHtml(story.getTitle());
            setDateText(story.getDisplayDate());

            // The story link must be non-null here, since its protocol and authority are read next
            // to build the prefix.
            this.url = story.getLink();
            // The prefix holds only the protocol, host and port, with no path, so relative links
            // resolve against the site root.
            String sitePrefix = this.url.getProtocol() + "://" + this.url.getAuthority();

            // Images in the description are fetched through the activity's shared image getter.
            Spanned bodyHtml = Html.fromHtml(story.getDescription(), ChannelActivity.imageGetter, null);
            bodyHtml = fixLinks(bodyHtml, sitePrefix);
            bodyText.setText(bodyHtml);
            // Without this movement method the links left by fixLinks would not respond to taps.
            bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            loadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean refresh() {
        boolean called = true;
        if (loader != null) {
            if (loader.getTask().getStatus() == AsyncTask.Status.FINISHED) {
                loader.setTask(new FeedLoadTask(this));

                try {
                    Logger.info("StoryFragment", "refresh fired async task for section: " + section.getTitle());
                    // The task receives the loader's URL and section type as its two parameters.
                    loader.getTask().execute(new String[] {loader.getUrl(), loader.getSectionType()});
                } catch (Exception e) {
                    Logger.error("StoryFragment", "exception on execute of async task" + e);
                    called = false;
                }
            }
        }
        return called;
    }

    @Override
    public final String getShareTitle() {
        // Reads the displayed title, so before a load completes it returns the title from the
        // arguments.
        return bodyTitle.getText().toString();
    }

    @Override
    public final String getUrl() {
        // Valid only after a successful load, because url is set in onFeedLoaded.
        return url.toString();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutForOrientation(newConfig.orientation);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.item_actions, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // The provider from the inflated share item is kept for onOptionsItemSelected to hand the
        // intent to.
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        View contentLayout = inflater.inflate(R.layout.item_story, null);
        Bundle arguments = getArguments();
        // Without arguments no views are looked up and no load starts, leaving every view field
        // null.
        if (arguments != null) {
            link = arguments.getString("link");
            section = arguments.getParcelable("section");

            headerTitleLayout = (LinearLayout) contentLayout.findViewById(R.id.headerTitleLayout);
            bodyTitleLayout = (LinearLayout) contentLayout.findViewById(R.id.bodyTitleLayout);
            headerTitle = (TextView) contentLayout.findViewById(R.id.headerTitle);
            bodyTitle = (TextView) contentLayout.findViewById(R.id.bodyTitle);
            // The title and date from the arguments are shown right away; onFeedLoaded replaces them
            // with the loaded story's values.
            setHeaderHtml(arguments.getString("title"));

            bodyDate = (TextView) contentLayout.findViewById(R.id.bodyDate);
            headerDate = (TextView) contentLayout.findViewById(R.id.headerDate);
            setDateText(arguments.getString("date"));

            bodyText = (TextView) contentLayout.findViewById(R.id.bodyText);
            headerImage = (DynamicHeightImageView) contentLayout.findViewById(R.id.headerImage);
            // The header image loads only when an image URL was given and the activity supplies an
            // ImageLoader.
            String imageUrl = arguments.getString("imageUrl");
            if (imageUrl != null) {
                ImageLoader imageLoader = null;
                // The cast requires the host activity to be a ChannelActivity.
                ChannelActivity channel = (ChannelActivity) getActivity();
                if (channel != null) {
                    imageLoader = channel.getImageLoader();
                }
                if (imageLoader != null) {
                    imageLoader.loadImage(imageUrl, headerImage);
                }
            }
            loadProgress = (ProgressBar) contentLayout.findViewById(R.id.loadProgress);
            loadFailed = (TextView) contentLayout.findViewById(R.id.loadFailed);

            Logger.info("StoryFragment", "fired async task for section: " + section.getTitle());
            // The loader keeps the link and section type so refresh can rerun the same request
            // with a new task.
            loader = new PageLoader(new FeedLoadTask(this), link, section.getType());
            loader.start();
        }
        // The options menu is requested even without arguments, so the share item still appears.
        setHasOptionsMenu(true);
        return contentLayout;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cancels the pending load when the fragment leaves its activity; loader stays null if no
        // arguments were given.
        if (loader != null) {
            loader.cancel();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result;
        switch (menuItem.getItemId()) {
            case R.id.action_share: {
                Intent itemShareIntent = new Intent(Intent.ACTION_SEND);
                itemShareIntent.setType("text/plain");
                CharSequence itemTitle = bodyTitle.getText();
                if (itemTitle != null) {
                    itemShareIntent.putExtra(Intent.EXTRA_SUBJECT, itemTitle.toString());
                }
                if (url != null) {
                    itemShareIntent.putExtra(Intent.EXTRA_TEXT, url.toString());
                }
                if (shareProvider != null) {
                    shareProvider.setShareIntent(itemShareIntent);
                }
            }
            result = true;
            break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the layout from the current configuration whenever the fragment resumes, while
        // onConfigurationChanged handles changes during display.
        setLayoutForOrientation(getResources().getConfiguration().orientation);
    }
}
