// Stand-in for the Google Maps tile provider interface (Play services) that the binder proxy
// com.google.android.gms.maps.model.internal.TileProviderDelegateProxy implements: gives the tile at
// x, y and zoom.
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface ITileProviderDelegate extends IInterface {
	Tile getTile(int x, int y, int zoom) throws RemoteException;
}
