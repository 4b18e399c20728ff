package com.galdato.channel;

/**
 * Content types for feed items.
 */
public enum ContentType {

    /**
     * FeedItem.getContentType never returns WEATHER, though isWeather checks the raw type.
     */
    STORY, VIDEO, WEATHER
}
