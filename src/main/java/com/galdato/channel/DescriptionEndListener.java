/*
 * Copies an item description element's text to the shared FeedItem unchanged; unlike the link
 * listener, it also passes null or empty text.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class DescriptionEndListener implements EndTextElementListener {

            final FeedItem item;
            final FeedParser parser;

            DescriptionEndListener(FeedParser parser, FeedItem item) {
                this.parser = parser;
                this.item = item;

            }

            public final void end(String body) {
                	item.setDescription(body);
            }
}
