/*
 * Rebuilds a Section by passing the Parcel to Section's Parcel constructor, and allocates Section
 * arrays of the requested size filled with nulls.
 */
package com.galdato.channel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates Sections from Parcels.
 */
final class SectionCreator implements Parcelable.Creator<Section> {

  @Override
  public final Section createFromParcel(Parcel source) {
    return new Section(source);
  }

  @Override
  public final Section[] newArray(int size) {
    return new Section[size];
  }
}
