/*
 * Handles a media content element. It marks the item as video and, when the url attribute names an
 * http or https MP4 file with an accepted bitrate, adds an Enclosure built from the element's
 * attributes to the item's media.
 */
package com.galdato.channel;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class VideoStartListener implements StartElementListener {

        final FeedItem item;
        final FeedParser parser;

        VideoStartListener(FeedParser parser, FeedItem item) {
            this.parser = parser;
            this.item = item;
        }

        public final void start(Attributes attributes) {
        	// The type is set before any check, so content with no usable URL still makes the item
        	// a video.
        	item.setType("video");
            if (attributes.getLength() > 0) {
                String url = attributes.getValue("url");
                // Both checks ignore case, so an https URL or an upper-case .MP4 ending passes,
                // while any other extension is skipped.
                if (url != null && url.toLowerCase().startsWith("http") && url.toLowerCase().endsWith(".mp4")) {
                	Enclosure video = new Enclosure(item);
	                if (attributes.getValue("bitrate") != null) {
	                    video.setBitrate(attributes.getValue("bitrate"));
	                }
	                // Only bitrates from 1 to 2000 inclusive keep the video: 800 passes, while 0
	                // or 2500 leave the item without this enclosure.
	                if (video.getBitrate().intValue() > 0 && (video.getBitrate().intValue() <= 2000)){
		                if (attributes.getValue("medium") != null) {
		                	video.setMedium(attributes.getValue("medium"));
		                }
		                if (attributes.getValue("fileSize") != null) {
		                    video.setFileSize(attributes.getValue("fileSize"));
		                }
		                if (attributes.getValue("width") != null) {
		                	video.setWidth(attributes.getValue("width"));
		                }
		                if (attributes.getValue("height") != null) {
		                	video.setHeight(attributes.getValue("height"));
		                }
		                if (attributes.getValue("type") != null) {
		                	video.setType(attributes.getValue("type"));
		                }
	                	video.setUrl(url);
	                	item.addMedia(video);
	                }
                }
            }
        }
}
