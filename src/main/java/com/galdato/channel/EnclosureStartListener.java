package com.galdato.channel;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class EnclosureStartListener implements StartElementListener {

        final FeedItem item;
        final FeedParser parser;

        EnclosureStartListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;
        }

        /**
         * Only an enclosure whose type attribute contains "image", such as "image/jpeg", becomes
         * an image; url and length are copied when they are present.
         */
        public final void start(Attributes attributes) {
            if (attributes.getLength() > 0 && attributes.getValue("type") != null) {
            	if(attributes.getValue("type").contains("image")){
            		ImageInfo media =  new ImageInfo(item);
            		media.setType(attributes.getValue("type"));
            		if (attributes.getValue("url") != null) {
            			media.setUrl(attributes.getValue("url"));
            		}
            		if (attributes.getValue("length") != null) {
            			media.setLength(attributes.getValue("length"));
            		}
            		item.addImage(media);
            	}
            }
        }
}
