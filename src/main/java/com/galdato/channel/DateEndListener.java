package com.galdato.channel;

import android.sax.EndTextElementListener;

final class DateEndListener implements EndTextElementListener {

        final FeedItem item;
        final FeedParser parser;

        DateEndListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;

        }

        /**
         * The feed's date text is parsed by the item (RFC 822).
         */
        public final void end(String body) {
        	item.setFormattedDate(body);
        }
}
