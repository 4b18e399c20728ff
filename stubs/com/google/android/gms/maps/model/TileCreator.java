// Stand-in for the Google Maps tile creator (Play services) that
// com.google.android.gms.maps.model.internal.TileProviderDelegateProxy calls: createFromParcel reads a
// tile as width, height and image bytes.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public class TileCreator {
	public static Tile createFromParcel(Parcel parcel) {
		int width = parcel.readInt();
		int height = parcel.readInt();
		return new Tile(width, height, parcel.createByteArray());
	}
}
