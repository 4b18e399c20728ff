package com.galdato.channel.view;

import android.os.Bundle;

import com.galdato.channel.Feed;
import com.galdato.channel.Section;

public final class FeedLinkHelper {

	// Puts the link of the section's first feed into the bundle when that feed is html
	public static void putFeedLink(Section section, Bundle bundle) {
		Feed feed = section.getFeeds().get(0);
		if (feed != null && "html".equals(feed.getType()) && !"".equals(feed.getUrl())) {
			bundle.putString("link", feed.getUrl());
		}
	}
	
}
