/*
 * Caches a tile's title and image views in the row's tag.
 */
package com.galdato.channel.tiles;

import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;

final class ViewHolder {
    TextView title;
    DynamicHeightImageView image;
}
