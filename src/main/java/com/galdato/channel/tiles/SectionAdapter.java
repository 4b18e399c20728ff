/*
 * Feeds feed items to a staggered grid as tiles of title and image, with an optional header view
 * that shows the first item larger. When a header is shown, item 0 belongs to it, so getCount,
 * getItem and getItemId shift by one. Lists arrive through setItems or updateItems, which fill the
 * header and can record the list in the activity's ChannelState. The activity supplies image
 * loading and a default image; until setActivity is called those steps are skipped. getFilter
 * returns a FeedFilter working on filteredItems.
 */
package com.galdato.channel.tiles;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.galdato.channel.ChannelActivity;
import com.galdato.channel.ChannelState;
import com.galdato.channel.FeedItem;
import com.galdato.channel.ImageLoader;
import com.galdato.channel.Section;
import com.galdato.channel.WSET.R;

import java.net.URL;
import java.util.ArrayList;

/**
 * Provides article data to an ListView to be displayed
 * as "staggered view".
 */
final public class SectionAdapter
        extends BaseAdapter
        implements Filterable {
    private Section section;
    private ChannelActivity activity;
    private LayoutInflater inflater;
    /**
     * True only while a header view exists; then items[0] is drawn in the header rather than as a
     * tile.
     */
    private boolean headerShown;
    private View headerView;
    protected ArrayList items = null;
    /**
     * FeedFilter reads and edits this list on the filter's worker thread, so it is volatile for
     * visibility across threads.
     */
    protected volatile ArrayList filteredItems = null;
    private FeedFilter filter;

    public SectionAdapter(Section section, Context context) {
        super();
        this.section = section;
        inflater = LayoutInflater.from(context);
    }

    private ChannelState getChannelState() {
        return (activity == null ? null : activity.getChannelState());
    }

    private ImageLoader getImageLoader() {
        return (activity == null ? null : activity.getImageLoader());
    }

    public final void clearItems() {
        // Empties the current list object itself, then calls expire on the channel state if an
        // activity is set.
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }

        ChannelState state = getChannelState();
        if (state != null) {
            state.expire();
        }
    }

    public final void setActivity(ChannelActivity activity) {
        this.activity = activity;
    }

    public final void setItems(ArrayList list) {
        updateItems(list, true);
    }

    public final void updateItems(ArrayList list, boolean remapSection) {
        items = list;

        // The header is refilled from the new first item whenever a header view exists and the
        // list is non-empty.
        if (headerView != null && !items.isEmpty()) {
            FeedItem feedItem = (FeedItem) items.get(0);

            TextView title = (TextView) headerView.findViewById(R.id.item_title);
            title.setText(Html.fromHtml(feedItem.getTitle(),
                    ChannelActivity.imageGetter, null));

            DynamicHeightImageView image = (DynamicHeightImageView) headerView.findViewById(R.id.item_image);
            // 0.5625 makes the image height 9/16 of its width.
            image.setHeightRatio(0.5625);

            URL imageUrl = feedItem.getLargeImageUrl();
            if (imageUrl != null) {
                ImageLoader imageLoader = getImageLoader();
                if (imageLoader != null) {
                    imageLoader.loadImage(imageUrl.toString(), image);
                }
            } else {
                Drawable defaultImage = (activity == null ? null : activity.getDefaultImage());
                if (defaultImage != null) {
                    image.setImageDrawable(defaultImage);
                }
            }
        }

        // setItems always remaps; passing false updates only the adapter and leaves the channel
        // state's list for this section as it was.
        if (remapSection) {
            ChannelState state = getChannelState();
            if (state != null) {
                state.setItems(section, list);
            }
        }
    }

    @Override
    public final int getViewTypeCount() {
        // One layout for all tiles, so any recycled view fits any position.
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    public final void setHeaderShown(boolean headerShown) {
        // Cannot turn on without a header view.
        this.headerShown = headerView != null && headerShown;
    }

    public final ArrayList getFilteredItems() {
        return filteredItems;
    }

    public final void setFilteredItems(ArrayList filteredItems) {
        this.filteredItems = filteredItems;
    }

    // //////////////////////////////////////////////////////////////////////////////////////
    // Adapter
    // //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final int getCount() {
        int count = 0;
        if (items != null) {
            count = items.size();
            // Example: 5 items with a header shown give a count of 4; an empty list stays 0.
            if (headerShown && count > 0) {
                count--;
            }
        }
        return count;
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new FeedFilter(this);
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 maps to items[1] when the header holds items[0].
        return (headerShown ? items.get(position + 1) : items.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return (headerShown ? position + 1 : position);
    }

    @Override
    public final boolean isEmpty() {
        // Counts the header item, so one item with a header gives getCount 0 yet isEmpty false.
        return items == null || items.size() == 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates once and caches the child views in the tag; recycled views reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_tile, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.image = (DynamicHeightImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedItem feedItem = (FeedItem) getItem(position);

        holder.title.setText(Html.fromHtml(feedItem.getTitle(),
                ChannelActivity.imageGetter, null));

        URL imageUrl = feedItem.getLargeImageUrl();
        if (imageUrl != null) {
            holder.image.setHeightRatio(0.5625);
            ImageLoader imageLoader = getImageLoader();
            if (imageLoader != null) {
                imageLoader.loadImage(imageUrl.toString(), holder.image);
            }
        } else {
            // A zero ratio collapses the image, and clearing the bitmap keeps a recycled view from
            // showing its previous picture.
            holder.image.setHeightRatio(0.0);
            holder.image.setImageBitmap(null);
        }

        return convertView;
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting a view shows the header; passing null hides it.
        headerShown = this.headerView != null;
    }
}
