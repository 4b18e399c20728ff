/*
 * Finishes each parsed feed item. Once a count limit is hit it stops the parse by throwing
 * CountedException; otherwise it keeps a copy of the item if it qualifies, then resets the one
 * shared FeedItem for the next item.
 */
package com.galdato.channel;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.Collections;

final class MessageCollectorEndListener implements EndElementListener {

	final FeedParser parser;
	final FeedItem message;
	final ArrayList messages;
	
	MessageCollectorEndListener(FeedParser parser, FeedItem m, final ArrayList messages) {
		this.parser = parser;
		this.message = m;
		this.messages = messages;
	}
	
	public void end() {
		boolean done = false;

		// The limit check runs before this item is added, so the item that trips it is dropped.
		// Weather items never trigger it; video items wait for both parser counters.
		if (!done && !message.isWeather() && message.isVideo()) {
			if ((parser.hiresCount >= 20 && parser.loresCount >= 20)) {
				Logger.debug("Channel", "hiresMedia and loresMedia are at 20");
				done = true;
			}
		} else if (!done && !message.isWeather()) {
			if (messages.size() >= 20) {
				done = true;
			}
		}

		if (done) {
			/* message count check */
			throw new CountedException(messages.size());
		}

		boolean addMessage = false;
		/* Sort the media list before counting it */
		if (message.isVideo()) {
			if (!message.getMedia().isEmpty()) {
				addMessage = true;

				// Counters rise only for non-empty media lists, e.g. an item with lores but no
				// hires raises loresCount alone, delaying the stop.
				Collections.sort(message.getMedia(), message.bitrateComparator);
				if (message.getLowQualityMedia() != null)
					++parser.loresCount;

				if (message.getHighQualityMedia() != null)
					++parser.hiresCount;
			}
		} else if (message.isArticle()) {
			if (message.getLink() != null)	
				addMessage = true;
		} else if (message.isWeather()) {
			addMessage = true;
		}

		if (addMessage) {
			// A copy is stored because message is the single reused instance that reset() clears
			// below.
			messages.add(message.copy());
		} else {
			Logger.debug("Channel", "skipping message: " + message.toString());
		}

		Logger.debug("Channel", "post messages count: " + messages.size());

		message.reset();
	}
}
