/*
 * Caches one More row's title and icon views and the Section that row shows.
 */
package com.galdato.channel;

import android.widget.ImageView;
import android.widget.TextView;

final class MoreViewHolder {
  final MoreAdapter owner;

  TextView title;

  ImageView icon;

  Section section;

  MoreViewHolder(MoreAdapter owner) {
    this.owner = owner;
  }
}
