/*
 * Parcelable creator that rebuilds a Client from a parcel and allocates Client arrays of a given
 * size.
 */
package com.galdato.channel;

import android.os.Parcel;
import android.os.Parcelable;

final class ClientCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel in) {
      return new Client(in);
  }

  public final Object[] newArray(int size) {
      return new Client[size];
  }

}
