/*
 * Carries the manifest's client attributes as a Parcelable so they can travel in an Intent or
 * Bundle. The parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, so the two change together. Nothing here reads any field except itemPhotoPlacement; the
 * rest are only set.
 */
package com.galdato.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client tag of the manifest: the station's branding, its partner and the schema names.
 */
public final class Client implements Parcelable {
	/**
	 * Android looks up this static field by name to rebuild instances, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Parcelable.Creator<Client> CREATOR = new ClientCreator();

	private String brandHeaderImageUrl;
	private String defaultItemPhotoUrl;
	/**
	 * The "none" default lasts only for instances from the no-arg constructor; the parcel
	 * constructor overwrites it with whatever was written, even null.
	 */
	private String itemPhotoPlacement = "none";
	/**
	 * A boxed Integer, so the manifest can leave it unset and the null survives the parcel.
	 */
	private Integer partnerId;
	private String partnerName;
	private String schemaLocation;
	private String xmlns;
	private String xmlnsXsi;
	private String xmlnsXs;
	private String xmlnsNs;
	private String xmlnsHfp;

	public Client() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	Client(Parcel in) {
		brandHeaderImageUrl = in.readString();
		defaultItemPhotoUrl = in.readString();
		itemPhotoPlacement = in.readString();
		// readValue returns the value together with its written type, so an unset partnerId comes
		// back as null rather than 0.
		partnerId = (Integer) in.readValue(null);
		partnerName = in.readString();
		schemaLocation = in.readString();
		xmlns = in.readString();
		xmlnsXsi = in.readString();
		xmlnsXs = in.readString();
		xmlnsNs = in.readString();
		xmlnsHfp = in.readString();
	}

	@Override
	public final int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// If a field is added at one position here but another position in the constructor, every
		// later field is read into the wrong slot.
		out.writeString(brandHeaderImageUrl);
		out.writeString(defaultItemPhotoUrl);
		out.writeString(itemPhotoPlacement);
		out.writeValue(partnerId);
		out.writeString(partnerName);
		out.writeString(schemaLocation);
		out.writeString(xmlns);
		out.writeString(xmlnsXsi);
		out.writeString(xmlnsXs);
		out.writeString(xmlnsNs);
		out.writeString(xmlnsHfp);
	}

	/**
	 * The photo placement of sections that give none; "none" unless the manifest sets it.
	 */
	public final String getItemPhotoPlacement() {
		return itemPhotoPlacement;
	}

	public final void setBrandHeaderImageUrl(String brandHeaderImageUrl) {
		this.brandHeaderImageUrl = brandHeaderImageUrl;
	}

	public final void setDefaultItemPhotoUrl(String defaultItemPhotoUrl) {
		this.defaultItemPhotoUrl = defaultItemPhotoUrl;
	}

	public final void setItemPhotoPlacement(String itemPhotoPlacement) {
		this.itemPhotoPlacement = itemPhotoPlacement;
	}

	public final void setPartnerId(Integer partnerId) {
		this.partnerId = partnerId;
	}

	public final void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public final void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	public final void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	public final void setXmlnsXsi(String xmlnsXsi) {
		this.xmlnsXsi = xmlnsXsi;
	}

	public final void setXmlnsXs(String xmlnsXs) {
		this.xmlnsXs = xmlnsXs;
	}

	public final void setXmlnsNs(String xmlnsNs) {
		this.xmlnsNs = xmlnsNs;
	}

	public final void setXmlnsHfp(String xmlnsHfp) {
		this.xmlnsHfp = xmlnsHfp;
	}
}
