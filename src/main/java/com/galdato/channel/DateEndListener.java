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
         * The date is kept as the raw feed string and is not parsed here.
         */
        public final void end(String c) {
        	item.setDate(c);
        }
}
