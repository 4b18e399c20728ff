/*
 * Describes one media attachment of a FeedItem: its medium, type, URL, file size, bitrate and
 * dimensions. The setters take raw text; when parsing fails they log a warning and keep the
 * field's previous value. copy() duplicates every field onto a new instance with the same owner.
 */
package com.galdato.channel;

import java.net.MalformedURLException;
import java.net.URL;

public final class Enclosure {
  protected String medium;

  protected Integer fileSize;

  protected Integer bitrate;

  protected Integer width;

  protected Integer height;

  protected String type;

  protected URL url;

  final FeedItem owner;

  /**
   * Numbers start at 0 and strings start empty, so a field that was never parsed still prints a
   * value. The URL stays null until setUrl succeeds.
   */
  protected Enclosure(FeedItem owner) {
    this.owner = owner;
    this.medium = "";
    this.fileSize = 0;
    this.bitrate = 0;
    this.width = 0;
    this.height = 0;
    this.type = "";
    this.url = null;
  }

  protected final Integer getBitrate() {
    return bitrate;
  }

  protected final void setMedium(String medium) {
    this.medium = medium;
  }

  protected final URL getUrl() {
    return url;
  }

  protected final void setType(String type) {
    this.type = type;
  }

  public final Enclosure copy() {
    Enclosure result = new Enclosure(owner);
    result.medium = this.medium;
    result.fileSize = this.fileSize;
    result.bitrate = this.bitrate;
    result.width = this.width;
    result.height = this.height;
    result.type = this.type;
    result.url = this.url;
    return result;
  }

  protected final void setUrl(String url) {
    try {
      // Any space turns on replacement of every whitespace character, so 'a b' followed by a tab
      // and 'c' becomes 'a%20b%20c'. Text with tabs but no space is left unchanged.
      if (url.contains(" ")) {
        url = url.replaceAll("\\s", "%20");
        Logger.warn("Channel", "spaces to %20: " + url);
      }
      this.url = new URL(url);
    } catch (MalformedURLException e) {
      Logger.warn("Channel", "bad URL: '" + url + "'" + e);
    }
  }

  public final void setBitrate(String bitrate) {
    try {
      // Accepts decimal text only: '128' gives 128. '128k', null, or a value above
      // Integer.MAX_VALUE such as '3000000000' is caught and leaves the old bitrate.
      this.bitrate = new Integer(bitrate);
    } catch (NumberFormatException e) {
      Logger.warn("Channel", "bad bitrate: " + bitrate + e);
    }
  }

  public final void setFileSize(String fileSize) {
    try {
      this.fileSize = new Integer(fileSize);
    } catch (NumberFormatException e) {
      Logger.warn("Channel", "bad fileSize: " + fileSize + e);
    }
  }

  public final void setWidth(String width) {
    try {
      this.width = new Integer(width);
    } catch (NumberFormatException e) {
      Logger.warn("Channel", "bad width: " + width + e);
    }
  }

  public final void setHeight(String height) {
    try {
      this.height = new Integer(height);
    } catch (NumberFormatException e) {
      Logger.warn("Channel", "bad height: " + height + e);
    }
  }

  @Override
  public final String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("medium: ");
    buffer.append(medium).append('\n');
    buffer.append("fileSize: ");
    buffer.append(fileSize).append('\n');
    buffer.append("bitrate: ");
    buffer.append(bitrate).append('\n');
    buffer.append("width: ");
    buffer.append(width).append('\n');
    buffer.append("height: ");
    buffer.append(height).append('\n');
    buffer.append("type: ");
    buffer.append(type).append('\n');
    buffer.append("URL: ");
    // A missing URL prints as an empty value after its label.
    if (url != null) {
      buffer.append(url.toString());
    }
    buffer.append('\n');
    return buffer.toString();
  }
}
