/*
 * Builds one fragment per feed item of a section so a ViewPager can page through them, and reports
 * each selected page to analytics. getItem picks the fragment from the item type. Articles get a
 * web or story fragment whose link carries the section's first feed query parameters. Videos get a
 * link fragment with a high or low quality URL chosen by network speed. An item of any other type,
 * or with an empty URL, becomes an error fragment. Page selection sends the section title, content
 * type and item title to ChannelApplication.trackPage.
 */
package com.galdato.channel.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.galdato.channel.ChannelApplication;
import com.galdato.channel.FeedItem;
import com.galdato.channel.Logger;
import com.galdato.channel.Section;
import com.galdato.channel.network.NetworkUtils;
import com.galdato.channel.view.fragment.ErrorFragment;
import com.galdato.channel.view.fragment.LinkFragment;
import com.galdato.channel.view.fragment.SectionWebFragment;
import com.galdato.channel.view.fragment.StoryFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * A pager adapter for content under a page. This pager
 * will only allow paging through content of the same menu
 * section.
 */
public final class ItemPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener{

    private Section              section;
    /**
     * Items in paging order; null gives a pager with no pages.
     */
    private ArrayList<FeedItem>  items;
    /**
     * Position the pager opens at; only the fragment built for this position gets isDefault set to
     * true.
     */
    private int initialIndex;
    private Context context;
    
    public ItemPagerAdapter(FragmentManager fm, Context context, Section section, ArrayList<FeedItem> items, int initialIndex) {
        super(fm);
        this.context = context;
        this.section = section;
        this.items = items;
        this.initialIndex = initialIndex;
    }
    
    /**
     * Keeps protocol, host, port and path and rebuilds the query; returns null for an empty link
     * or when the URL cannot be built.
     */
    private URL buildItemLink(URL link) {
    	URL itemLink = null;
        if (!isEmptyUrl(link)) {
            try {
                // Appends the first feed's query parameters to the item's own query, e.g. "?id=5"
                // followed by the feed's suffix; a link with no query gives "?" and the suffix.
                String query = "?" + (link.getQuery() != null ? link.getQuery() : "") + section.getFeeds().get(0).getQueryParameters();
                itemLink = new URL(link.getProtocol(), link.getHost(), link.getPort(), link.getPath() + query);
            } catch (MalformedURLException ex) {
                Logger.error("ItemPagerAdapter", "Could not construct item link with: " + link.toString() + ex);
                itemLink = null;
            } catch (Exception ex) {
            	Logger.error("ItemPagerAdapter", "Malformed link for item:" + ex);
            	itemLink = null;
            }
        }
        return itemLink;
    }
    
    /**
     * Treats null, or a URL whose string form is empty, as missing.
     */
    private static boolean isEmptyUrl(URL url) {
    	return url == null || url.toString().length() == 0;
    }

    @Override
    public final int getCount() {
        if (items == null) return 0;
        return items.size();   
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        URL url = null;
        Bundle bundle = null;
        FeedItem item = items.get(position);
        String type = item.getType();
        
        // Type matching ignores case, and the type must not be null.
        if (type.equalsIgnoreCase("article")) {
            url = buildItemLink(item.getLink());
            
            String linkType = item.getLinkType();
            // Only the link type "web-view" opens a SectionWebFragment; any other link type,
            // including null, opens a StoryFragment.
            boolean isHtmlStory = linkType != null && linkType.equalsIgnoreCase("web-view");
            if (isHtmlStory) {
            	fragment = new SectionWebFragment();
            } else {
            	fragment = new StoryFragment();
            }
        } else if (type.equalsIgnoreCase("video")) {
        	// Video URLs are used as given, without the feed query parameters; broadband (Wi-Fi or
        	// fast mobile) picks the high quality URL.
        	url = NetworkUtils.isBroadband(this.context) ? item.getHighQualityUrl() : item.getLowQualityUrl();
    	    fragment = new LinkFragment();
        }
        
        // An unknown type leaves fragment null, and a missing URL leaves url empty; both cases
        // fall through to an ErrorFragment with no arguments.
        if (fragment != null && !isEmptyUrl(url)) {
            bundle = new Bundle();
                
            if (item != null) {
                bundle.putString("title", item.getTitle());
                String date = item.getDisplayDate();
                if (date != null) {
                    bundle.putString("date", date);
                }
                
                // The share URL is the item's own link, without the feed parameters added in
                // buildItemLink.
                URL shareUrl = item.getLink();
                if (shareUrl != null) {
                    bundle.putString("shareUrl", shareUrl.toString());
                }
                
                URL imgUrl = item.getLargeImageUrl();
                if (imgUrl != null) {
                    bundle.putString("imageUrl", imgUrl.toString());
                }
            }
                
            bundle.putString("type", type);
            bundle.putString("link", url.toString());
            bundle.putParcelable("section", section);
            // For example, with initialIndex 3 only the page at position 3 is flagged as the
            // default.
            bundle.putBoolean("isDefault", position == this.initialIndex);
            fragment.setArguments(bundle);
        } else {
        	fragment = new ErrorFragment();
        }
        
        return fragment;
    }

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int selectedItemIndex) {
		// tracks page views for analytics
        if (this.items != null && selectedItemIndex < this.items.size()) {
            FeedItem item = this.items.get(selectedItemIndex);
            // The enum constant name of the content type, in lower case, is sent as the feed type
            // label.
            String feedType = item.getContentType().name().toLowerCase();
            
            ((ChannelApplication)context.getApplicationContext()).trackPage(new String[] {section.getTitle(), feedType, item.getTitle()});
        }
	}
}
