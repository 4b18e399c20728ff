// Stand-in for the Google Maps tile provider interface (Play services) that the binder proxy
// com.google.android.gms.maps.model.a.c implements: gives the tile at x, y and zoom.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public interface ITileProviderDelegate extends IInterface {
	Tile getTile(int x, int y, int zoom) throws RemoteException;
}
