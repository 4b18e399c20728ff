/*
 * Orders enclosures by ascending bitrate. A lower bitrate sorts first, and equal bitrates compare
 * as 0, so a stable sort keeps their original order.
 */
package com.galdato.channel;

import java.util.Comparator;

final class BitrateComparator implements Comparator {

    final FeedItem owner;

    BitrateComparator(FeedItem feedItem) {
        this.owner = feedItem;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Enclosure object1 = (Enclosure)o1;
        Enclosure object2 = (Enclosure)o2;
        return object1.getBitrate() > object2.getBitrate() ? 1 : (object1.getBitrate() < object2.getBitrate() ? -1 : 0);
    }
}
