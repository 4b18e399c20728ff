package com.galdato.channel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Retained headless fragment that caches the loaded items of a section for 300 seconds.
 */
public final class ChannelState extends Fragment {
  private ArrayList items;

  private int selectedIndex;

  private Calendar expiresAt;

  private Section section;

  /**
   * Found by the tag "SectionCache". When none exists, a new instance is added and returned.
   */
  public static ChannelState getInstance(FragmentManager fm) {
    ChannelState instance =
        (ChannelState) fm.findFragmentByTag("SectionCache");
    if (instance == null) {
      instance = new ChannelState();
      fm.beginTransaction().add(instance, "SectionCache").commit();
    }
    return instance;
  }

  /**
   * Selects an item by index, falling back to the first one when the index is out of range.
   */
  public final void setSelectedIndex(int index) {
    if (items != null && index < items.size()) {
      selectedIndex = index;
    } else {
      selectedIndex = 0;
    }
  }

  /**
   * Ignored unless both arguments are non-null. It stores a copy of the list, restarts the
   * 300-second expiry and selects the first item.
   */
  public final void setItems(Section section, ArrayList items) {
    if (section != null && items != null) {
      this.section = section;
      this.items = new ArrayList(items);
      expiresAt = Calendar.getInstance();
      expiresAt.add(Calendar.SECOND, 300);
      selectedIndex = 0;
    }
  }

  public final boolean hasItems() {
    return section != null && items != null && items.size() > 0;
  }

  /**
   * True when the cache was never filled, after expire(), or once 300 seconds have passed since
   * the last setItems.
   */
  public final boolean isExpired() {
    return expiresAt == null || Calendar.getInstance().after(expiresAt);
  }

  public final void expire() {
    expiresAt = null;
  }

  public final int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Always a new list, empty when nothing is cached, so callers never change the cache itself.
   */
  public final ArrayList getItems() {
    return items == null ? new ArrayList() : new ArrayList(items);
  }

  public final Section getSection() {
    return section;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, and with it the cache, across activity recreation.
    setRetainInstance(true);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }
}
