/*
 * Turns a media thumbnail element into an ImageInfo on the item, copying size, width, height and
 * url when present.
 */
package com.galdato.channel;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ThumbnailStartListener implements StartElementListener {

        final FeedItem item;
        final FeedParser parser;

        ThumbnailStartListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;
        }

        public final void start(Attributes attributes) {
            // An element with no attributes adds nothing to the item.
            if(attributes.getLength()>0){
	            ImageInfo thumbnail = new ImageInfo(item);
	            if (attributes.getValue("size") != null) {
	            	thumbnail.setSize(attributes.getValue("size"));
	            }
	            if (attributes.getValue("width") != null) {
	            	thumbnail.setWidth(attributes.getValue("width"));
	            }
	            if (attributes.getValue("height") != null) {
	            	thumbnail.setHeight(attributes.getValue("height"));
	            }
	            if (attributes.getValue("url") != null) {
	            	thumbnail.setUrl(attributes.getValue("url"));
	            }
	            // The type is always "thumbnail", whereas enclosure images carry their MIME type,
	            // so the two kinds of image can be told apart on the item.
	            thumbnail.setType("thumbnail");
	            item.addImage(thumbnail);
            }
        }
}
