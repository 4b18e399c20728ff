/*
 * Receives the text of an ended element from Android's SAX parser and only writes it to the debug
 * log.
 */
package com.galdato.channel;

import android.sax.EndTextElementListener;

final class CategoryTextListener implements EndTextElementListener {
	final FeedParser parser;
	
	CategoryTextListener(FeedParser parser) {
		this.parser = parser;
	}
	
	public final void end(String body) {
		Logger.debug("Channel","root.channel.category fired: " + body);
	}

}
