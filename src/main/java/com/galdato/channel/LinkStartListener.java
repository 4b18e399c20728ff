/*
 * Reads the target attribute at the start of an item's link element and flags the item for in-app
 * web viewing.
 */
package com.galdato.channel;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LinkStartListener implements StartElementListener {

        final FeedItem item;
        final FeedParser parser;

        LinkStartListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;

        }

        /**
         * A link with target="webview", in any case, sets the item's link type to "web-view".
         */
        public final void start(Attributes attributes) {
            // Any other target, or none at all, leaves the link type as it was, so a value set
            // earlier for this item stays.
            if (attributes.getLength() > 0) {
            	String target = attributes.getValue("target");
            	if (target != null) {
            		if(target.equalsIgnoreCase("webview")){
            			item.setLinkType("web-view");
            		}
            	}
            }
        }

}
