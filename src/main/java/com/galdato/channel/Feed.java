package com.galdato.channel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One feed or web view of a section. The tag sets the type: "rss" for a feed, "html" for a web
 * view. Attributes the manifest parser does not know go into a map that stays null until the
 * first one.
 */
public final class Feed implements Parcelable {
	public static final Parcelable.Creator<Feed> CREATOR = new FeedCreator();

	/**
	 * These are empty strings rather than null until the manifest sets them, so readers see ""
	 * unless a setter passes null.
	 */
	private String type = "";
	private String url = "";
	private String itemQuerySuffix = "";
	private String viewLayout = "";
	private LinkedHashMap<String, String> attributes;

	public Feed() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; a count of -1 stands for no map.
	 */
	Feed(Parcel in) {
		type = in.readString();
		url = in.readString();
		itemQuerySuffix = in.readString();
		viewLayout = in.readString();
		int count = in.readInt();
		if (count >= 0) {
			attributes = new LinkedHashMap<String, String>();
			for (int i = 0; i < count; i++) {
				// The key is read before the value, matching the order writeToParcel uses. The
				// LinkedHashMap keeps the entries in the order written.
				attributes.put(in.readString(), in.readString());
			}
		}
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(type);
		out.writeString(url);
		out.writeString(itemQuerySuffix);
		out.writeString(viewLayout);
		// Writing -1 rather than 0 keeps a null map distinct from an empty one, so a null map
		// comes back null, not empty.
		out.writeInt(attributes == null ? -1 : attributes.size());
		if (attributes != null) {
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				out.writeString(entry.getKey());
				out.writeString(entry.getValue());
			}
		}
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Text appended after an item link's own query.
	 */
	public final String getQueryParameters() {
		return itemQuerySuffix;
	}

	public final void setItemQuerySuffix(String itemQuerySuffix) {
		this.itemQuerySuffix = itemQuerySuffix;
	}

	/**
	 * The view layout, such as "current-conditions" or "weather-images".
	 */
	public final String getViewName() {
		return viewLayout;
	}

	public final void setViewLayout(String viewLayout) {
		this.viewLayout = viewLayout;
	}

	/**
	 * Returns the field itself, which is null while no unknown attribute has been seen.
	 */
	public final LinkedHashMap<String, String> getAttributes() {
		return attributes;
	}

	public final void setAttributes(LinkedHashMap<String, String> attributes) {
		this.attributes = attributes;
	}
}
