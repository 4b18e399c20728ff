/*
 * Holds one image entry of a feed item: its URL, type, length, size label and dimensions. The
 * setters take strings, and the owning item reads the URL and size label when it chooses a small
 * or large image.
 */
package com.galdato.channel;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Instances of this class define an image parsed from a news feed.
 */
final class ImageInfo {

    final FeedItem owner;
    protected URL url;
    protected String type;
    protected Integer length;
    protected String size;
    protected Integer width;
    protected Integer height;

    /**
     * Starts with no URL, empty type and size labels, and zero length, width and height, so a
     * fresh object has no null field except url.
     */
    protected ImageInfo(FeedItem owner) {
        this.owner = owner;
        url = null;
        type = "";
        length = 0;
        size = "";
        width = 0;
        height = 0;
    }

    protected final URL getUrl() {
        return url;
    }

    /**
     * Same rule as FeedItem.setLink: whitespace becomes %20 only when a space is present, and a
     * malformed string keeps the previous URL.
     */
    protected final void setUrl(String urlString) {
        try {
            if (urlString.contains(" ")) {
                urlString = urlString.replaceAll("\\s", "%20");
                Logger.warn("Channel", "spaces to %20: " + urlString);
            }
            url = new URL(urlString);
        }
        catch (MalformedURLException e) {
            Logger.warn("Channel", "Incorrect URL: " + urlString + e);
        }
    }

    protected final String getSize() {
        return size;
    }

    protected final void setType(String type) {
        this.type = type;
    }

    /**
     * Create an exact copy of this ImageInfo.
     */
    public final ImageInfo copy() {
        // The URL instance and owner are shared with the copy. The Integer and String
        // fields are immutable.
        ImageInfo result = new ImageInfo(owner);
        result.url = url;
        result.type = type;
        result.length = length;
        result.size = size;
        result.width = width;
        result.height = height;
        return result;
    }

    protected final void setSize(String size) {
        this.size = size;
    }

    /**
     * A value that doesn't parse as a decimal int, null included, is logged and leaves the
     * previous length, 0 by default; "12px" is rejected this way.
     */
    public final void setLength(String lengthString) {
        try {
            length = new Integer(lengthString);
        }
        catch (NumberFormatException e) {
            Logger.warn("Channel", "bad length: " + lengthString + e);
        }
    }

    /**
     * Same parse rule as setLength.
     */
    public final void setWidth(String widthString) {
        try {
            width = new Integer(widthString);
        }
        catch (NumberFormatException e) {
            Logger.warn("Channel", "bad width: " + widthString + e);
        }
    }

    /**
     * Same parse rule as setLength.
     */
    public final void setHeight(String heightString) {
        try {
            height = new Integer(heightString);
        }
        catch (NumberFormatException e) {
            Logger.warn("Channel", "bad height: " + heightString + e);
        }
    }

    /**
     * Puts each field on its own line, leaving the URL part empty when no URL is set.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("URL: ");
        if (url != null) {
            sb.append(url.toString());
        }
        sb.append('\n');
        sb.append("type: ").append(type).append('\n');
        sb.append("length: ").append(length).append('\n');
        sb.append("size: ").append(size).append('\n');
        sb.append("width: ").append(width).append('\n');
        sb.append("height: ").append(height).append('\n');
        return sb.toString();
    }
}
