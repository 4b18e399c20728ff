// Stand-in for the Google Maps tile (Play services), for the binder proxy
// com.google.android.gms.maps.model.internal.TileProviderDelegateProxy: a tile's image size in pixels
// and its image bytes.
package com.google.android.gms.maps.model;

public final class Tile {
	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}
}
