/*
 * Holds one news feed entry: text fields, a link, a publication date, a type string, optional
 * weather, and lists of images and media enclosures that callers fill through the setters. Dates
 * go in and out as RFC 822 strings through one shared formatter, and a second formatter renders
 * them for display. Accessors pick an image by its size label and an enclosure by a target
 * bitrate, while copy and reset let an instance be duplicated or reused.
 */
package com.galdato.channel;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Instances of this class define a single feed item parsed from a news feed.
 */
public final class FeedItem implements Comparable {

    /**
     * Parses and formats RFC 822 style dates with a numeric zone, in English whatever the device's
     * locale, as feeds write them.
     */
    static SimpleDateFormat rfcDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    /**
     * Renders dates for display in the device's default locale and time zone, unlike the parsing
     * formatter.
     */
    static SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMMM d, yyyy h:mm a z");
    private String guid;
    protected String title = "";
    protected URL link = null;
    protected String description = "";
    protected Date date = null;
    protected String category = "";
    protected String type = "article";
    protected String linkType = "";
    protected WeatherConditions weather = null;
    protected ArrayList images = new ArrayList();
    protected ArrayList media = new ArrayList();
    protected Comparator bitrateComparator = new BitrateComparator(this);

    /**
     * Walks media in list order, accepting each enclosure whose bitrate is at or below the target
     * and not below the one accepted before it, and stops at the first that breaks either rule.
     * Returns the last accepted enclosure, or null if the list is empty or its first entry is
     * already above the target. For bitrates 300, 800, 2500, a target of 400 gives 300 and a
     * target of 2000 gives 800.
     */
    private Enclosure selectMedia(int targetBitrate) {
        Enclosure selected = null;
        Enclosure theOther = null;
        int selectedIndex = -1;
        for (int index = 0; index < media.size(); index++) {
            Enclosure other = (Enclosure) media.get(index);
            if (theOther == null) {
                theOther = other;
            }
            int otherBitrate = other.getBitrate();
            if (otherBitrate > targetBitrate) {
                break;
            }
            // A drop in bitrate ends the walk: for 800 then 300 with a target of 2000, the result
            // is 800.
            if (theOther.getBitrate() > otherBitrate) {
                break;
            }
            selected = other;
            theOther = other;
            selectedIndex = index;
        }
        if (selected != null) {
            Logger.info("Channel", "bitrate requested: " + targetBitrate + " provided: " + selected.getBitrate() + " - " + selected.getUrl());
        }
        return selectedIndex >= 0 ? (Enclosure) media.get(selectedIndex) : null;
    }

    public final String getTitle() {
        return title;
    }

    public final void addImage(ImageInfo image) {
        images.add(image);
    }

    public final void addMedia(Enclosure enclosure) {
        media.add(enclosure);
    }

    public final void setWeather(WeatherConditions conditions) {
        weather = conditions;
    }

    public final void setTitle(String title) {
        this.title = title.trim();
    }

    public final URL getLink() {
        return link;
    }

    /**
     * Only when a space is present, every whitespace character, including tabs and newlines,
     * becomes %20, so "a b\tc" turns into "a%20b%20c". A malformed string is logged and the
     * previous link is kept. A null string throws NullPointerException.
     */
    public final void setLink(String linkString) {
        try {
            if (linkString.contains(" ")) {
                linkString = linkString.replaceAll("\\s", "%20");
                Logger.warn("Channel", "spaces to %20: " + linkString);
            }
            link = new URL(linkString);
        } catch (MalformedURLException e) {
            Logger.warn("Channel", "bad link: '" + linkString + "'" + e);
        }
    }

    public final String getGuid() {
        return guid;
    }

    public final void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Dated items sort newest first, because the other item's date is compared against this one.
     * An undated item returns -1 against a dated one, so undated items come first. A null argument
     * or an undated other item returns 1.
     */
    @Override
    public final int compareTo(Object object2) {
        FeedItem other = (FeedItem) object2;
        if ((other == null) || (other.date == null)) {
            return 1;
        }
        if (date == null) {
            return -1;
        }
        return other.date.compareTo(date);
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description.trim();
    }

    /**
     * Uses the same pattern as parsing, so the result can be fed back to setFormattedDate. Returns
     * null when no date is set.
     */
    public final String getFormattedDate() {
        return date != null ? rfcDateFormat.format(date) : null;
    }

    /**
     * Appends zeros until the text ends in 00, so a zone written as +01 becomes +0100 and fits the
     * Z pattern. Padding happens before the trim. A parse failure is logged and the previous date
     * is kept, and a null string throws NullPointerException.
     */
    public final void setFormattedDate(String dateString) {
        while (!dateString.endsWith("00")) {
            dateString += "0";
        }
        try {
            date = rfcDateFormat.parse(dateString.trim());
        } catch (Exception e) {
            Logger.warn("Channel", "bad date: " + dateString + e);
        }
    }

    /**
     * Equality uses only date, description, link and title. Items that differ only in guid, type,
     * category, weather, images or media are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FeedItem other = (FeedItem) obj;
        if (date == null) {
            if (other.date != null) {
                return false;
            }
        } else if (!date.equals(other.date)) {
            return false;
        }
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        if (link == null) {
            if (other.link != null) {
                return false;
            }
        } else if (!link.equals(other.link)) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        return true;
    }

    public final String getDisplayDate() {
        return date != null ? displayDateFormat.format(date) : null;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getCategory() {
        return category;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    public final void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public final String getLinkType() {
        return linkType;
    }

    /**
     * Hashes the same four fields as equals, so equal items get equal hash codes.
     */
    @Override
    public final int hashCode() {
        int hashCode = ((date == null) ? 0 : date.hashCode()) + 31;
        hashCode = (hashCode * 31) + ((description == null) ? 0 : description.hashCode());
        hashCode = (hashCode * 31) + ((link == null) ? 0 : link.hashCode());
        return (hashCode * 31) + (title == null ? 0 : title.hashCode());
    }

    /**
     * Only a type of video, in any case, yields VIDEO. Null, article and every other value,
     * weather included, yield STORY, and WEATHER is never returned.
     */
    public final ContentType getContentType() {
        if ((type == null) || type.equalsIgnoreCase("article")) {
            return ContentType.STORY;
        }
        if (type.equalsIgnoreCase("video")) {
            return ContentType.VIDEO;
        }
        return ContentType.STORY;
    }

    public final WeatherConditions getWeather() {
        return weather;
    }

    /**
     * The last image labelled small wins if it has a URL; otherwise the last image with any URL is
     * used. For A (small, url1) and B (medium, url2) this returns url1; with no small label it
     * returns url2. With no images, or none that has a URL, it returns null.
     */
    public final URL getSmallImageUrl() {
        URL url = null;
        if (!images.isEmpty()) {
            ImageInfo anyImage = null;
            ImageInfo smallImage = null;
            for (ImageInfo image : (ArrayList<ImageInfo>) images) {
                if (image.getUrl() != null) {
                    anyImage = image;
                }
                if (image.getSize().equalsIgnoreCase("small")) {
                    smallImage = image;
                }
            }
            if ((smallImage != null) && (smallImage.getUrl() != null)) {
                url = smallImage.getUrl();
            } else if (anyImage != null) {
                url = anyImage.getUrl();
            }
        }
        return url;
    }

    /**
     * Same choice as getSmallImageUrl, but for the large label. For A (small, url1) and B (medium,
     * url2) it returns url2.
     */
    public final URL getLargeImageUrl() {
        URL url = null;
        if (!images.isEmpty()) {
            ImageInfo anyImage = null;
            ImageInfo largeImage = null;
            for (ImageInfo image : (ArrayList<ImageInfo>) images) {
                if (image.getUrl() != null) {
                    anyImage = image;
                }
                if (image.getSize().equalsIgnoreCase("large")) {
                    largeImage = image;
                }
            }
            if ((largeImage != null) && (largeImage.getUrl() != null)) {
                url = largeImage.getUrl();
            } else if (anyImage != null) {
                url = anyImage.getUrl();
            }
        }
        return url;
    }

    public final boolean isVideo() {
        return type.equalsIgnoreCase("video");
    }

    public final boolean isArticle() {
        return type.equalsIgnoreCase("article") && link != null;
    }

    public final boolean isWeather() {
        return type.equalsIgnoreCase("weather");
    }

    /**
     * Returns the live list, so the caller's changes and any later reset are shared with this
     * item.
     */
    public final ArrayList getMedia() {
        return media;
    }

    /**
     * Create an exact copy of this FeedItem and linked data sets.
     */
    public final FeedItem copy() {
        // Strings, the URL and the Date object are shared with the copy, not cloned. The new item
        // starts with its own empty lists and its own comparator from the field initializers.
        FeedItem result = new FeedItem();
        result.title = title;
        result.link = link;
        result.guid = guid;
        result.description = description;
        result.date = date;
        result.type = type;
        result.linkType = linkType;
        result.category = category;
        // The lists are replaced only when non-empty, and each element goes through its own copy
        // method, so later list changes on one item don't reach the other.
        if (!images.isEmpty()) {
            result.images = new ArrayList();
            for (ImageInfo image : (ArrayList<ImageInfo>) images) {
                result.images.add(image.copy());
            }
        }
        if (!media.isEmpty()) {
            result.media = new ArrayList();
            for (Enclosure enclosure : (ArrayList<Enclosure>) media) {
                result.media.add(enclosure.copy());
            }
        }
        if (weather != null) {
            result.weather = weather.copy();
        }
        return result;
    }

    /**
     * Clear all fields back to their defaults.
     */
    public final void reset() {
        // The lists are cleared in place, so a list obtained earlier from getMedia is emptied too.
        title = "";
        link = null;
        guid = null;
        description = "";
        date = null;
        category = "";
        type = "article";
        linkType = "";
        weather = null;
        images.clear();
        media.clear();
    }

    /**
     * Return the best low bitrate enclosure.
     */
    public final Enclosure getLowQualityMedia() {
        return selectMedia(400);
    }

    /**
     * Return the best high bitrate enclosure.
     */
    public final Enclosure getHighQualityMedia() {
        return selectMedia(2000);
    }

    /**
     * Return the best low bitrate enclosure URL.
     */
    public final URL getLowQualityUrl() {
        Enclosure lowMedia = selectMedia(400);
        return lowMedia != null ? lowMedia.getUrl() : null;
    }

    /**
     * Return the best high bitrate enclosure URL.
     */
    public final URL getHighQualityUrl() {
        Enclosure highMedia = selectMedia(2000);
        return highMedia != null ? highMedia.getUrl() : null;
    }

    @Override
    public final String toString() {
        return "title: " + title + "\ndate: " + getFormattedDate()
                + "\nlink: " + link + "\ncategory: " + category
                + "\ntype: " + type + "\ndescription: " + description
                + "image: " + images + "media: " + media;
    }
}
