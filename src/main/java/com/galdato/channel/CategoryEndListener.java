package com.galdato.channel;

import android.sax.EndTextElementListener;

final class CategoryEndListener implements EndTextElementListener {

        final FeedItem item;
        final FeedParser parser;

        CategoryEndListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;

        }

        /**
         * Non-empty category text is trimmed before it is stored; a later category of the same
         * item replaces it.
         */
        public final void end(String body) {
            if (body != null && !body.trim().isEmpty()) {
                body = body.trim();
                item.setCategory(body);
            }
            Logger.info("Channel","root.channel.item.category fired: " + body);
        }
}
