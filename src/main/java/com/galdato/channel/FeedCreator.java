/*
 * Parcelable creator that rebuilds a Feed from a parcel and allocates Feed arrays of a given size.
 */
package com.galdato.channel;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCreator implements Parcelable.Creator {
  public final Object createFromParcel(Parcel in) {
      return new Feed(in);
  }

  public final Object[] newArray(int size) {
      return new Feed[size];
  }

}
