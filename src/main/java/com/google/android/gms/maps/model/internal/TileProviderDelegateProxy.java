/*
 * Client-side binder proxy for a tile provider. getTile writes the interface token, then x, y and
 * zoom, into a parcel, sends transaction 1 to the remote binder and reads back an optional Tile.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileCreator;

final class TileProviderDelegateProxy
  implements ITileProviderDelegate
{
  private IBinder remote;

  TileProviderDelegateProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final Tile getTile(int x, int y, int zoom)
    throws RemoteException
  {
    Tile tile = null;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      data.writeInt(x);
      data.writeInt(y);
      data.writeInt(zoom);
      // Flags of 0 make this a blocking call that waits for the reply.
      this.remote.transact(1, data, reply, 0);
      // Any exception written by the remote side is rethrown here, before the result is read.
      reply.readException();
      int i = reply.readInt();
      // A nonzero marker means a Tile follows in the reply. Zero returns null.
      if (i != 0)
        tile = TileCreator.createFromParcel(reply);
      return tile;
    }
    finally
    {
      // Both parcels are recycled in the finally block, even when the call throws.
      reply.recycle();
      data.recycle();
    }
  }
}
