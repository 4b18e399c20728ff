/*
 * Copies an item title element's text to the shared FeedItem as received, with no trimming or null
 * check.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class TitleEndListener implements EndTextElementListener {

        final FeedItem item;
        final FeedParser parser;

        TitleEndListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;
        }

        public final void end(String body) {
            item.setTitle(body);
        }
}
