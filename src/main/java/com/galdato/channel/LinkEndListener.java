/*
 * Passes an item link element's text to the shared FeedItem.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class LinkEndListener implements EndTextElementListener {

        final FeedItem item;
        final FeedParser parser;

        LinkEndListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;

        }

        public final void end(String body) {
            // Null or empty text is skipped, so a link set earlier on the item is kept.
            if (body != null && body.length() > 0) {
            	item.setLink(body);
            }
        }
}
