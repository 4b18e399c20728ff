package com.galdato.channel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One section of the client manifest: its title, its view layout and the feeds it shows.
 */
public final class Section implements Parcelable {
	public static final Parcelable.Creator<Section> CREATOR = new SectionCreator();

	private String title;
	private String type = "";
	/**
	 * This is null when the manifest gives no placement; the client's placement covers those
	 * sections.
	 */
	private String itemPhotoPlacement;
	private String iconUrl;
	private String iconRes;
	private Integer itemsPerFeed;
	/**
	 * Headers show and ads run unless the manifest sets these.
	 */
	private boolean showHeader = true;
	private boolean adFree = false;
	private ArrayList<Feed> feeds = new ArrayList<Feed>();

	public Section() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	Section(Parcel in) {
		title = in.readString();
		type = in.readString();
		itemPhotoPlacement = in.readString();
		iconUrl = in.readString();
		iconRes = in.readString();
		itemsPerFeed = (Integer) in.readValue(null);
		showHeader = in.readInt() != 0;
		adFree = in.readInt() != 0;
		// Fills the list created at the field declaration, keeping feeds in the order
		// writeToParcel wrote them.
		in.readTypedList(feeds, Feed.CREATOR);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(type);
		out.writeString(itemPhotoPlacement);
		out.writeString(iconUrl);
		out.writeString(iconRes);
		// writeValue is used instead of writeInt, so an unset itemsPerFeed stays null in the copy
		// rather than becoming 0.
		out.writeValue(itemsPerFeed);
		// Booleans travel as ints, 1 or 0, and the constructor reads any nonzero value as true.
		out.writeInt(showHeader ? 1 : 0);
		out.writeInt(adFree ? 1 : 0);
		out.writeTypedList(feeds);
	}

	/**
	 * Called each time a screen shows the section, between setting and clearing the status
	 * text; a section has nothing to prepare, so this does nothing.
	 */
	public final void activate() {
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The view layout: "list", "weather", "web-view" or "web-link".
	 */
	public final String getType() {
		return type;
	}

	/**
	 * The value is stored as type, so getType returns the manifest's view layout.
	 */
	public final void setViewLayout(String viewLayout) {
		this.type = viewLayout;
	}

	/**
	 * Returns the list itself, not a copy, so changes made by callers show in the section.
	 */
	public final ArrayList<Feed> getFeeds() {
		return feeds;
	}

	public final void addFeed(Feed feed) {
		feeds.add(feed);
	}

	/**
	 * The item photo placement: "none", "left", "right", "left-jaggy" or "right-jaggy".
	 */
	public final String getSide() {
		return itemPhotoPlacement;
	}

	public final void setItemPhotoPlacement(String itemPhotoPlacement) {
		this.itemPhotoPlacement = itemPhotoPlacement;
	}

	public final boolean hasHeader() {
		return showHeader;
	}

	/**
	 * Only "true", in any case, shows the header.
	 */
	public final void setShowHeader(String showHeader) {
		this.showHeader = Boolean.parseBoolean(showHeader);
	}

	public final boolean isAdFree() {
		return adFree;
	}

	/**
	 * Only "true", in any case, makes the section ad free.
	 */
	public final void setSuppressAds(String suppressAds) {
		this.adFree = Boolean.parseBoolean(suppressAds);
	}

	public final String getIconRes() {
		return iconRes;
	}

	public final void setIconRes(String iconRes) {
		this.iconRes = iconRes;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setItemsPerFeed(Integer itemsPerFeed) {
		this.itemsPerFeed = itemsPerFeed;
	}
}
