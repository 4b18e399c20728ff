/*
 * Trims the adapter's filtered list for display. In "mobile" mode it removes videos lacking
 * low-quality media, and in any mode it removes videos beyond the twentieth entry.
 * performFiltering edits the list returned by getFilteredItems in place, so setFilteredItems must
 * have been called first, and it returns that same list. publishResults then installs it through
 * setItems, which also stores it in the channel state, and refreshes the views.
 */
package com.galdato.channel.tiles;

import android.widget.Filter;

import com.galdato.channel.FeedItem;
import com.galdato.channel.Logger;

import java.util.ArrayList;
import java.util.Iterator;

final public class FeedFilter
        extends Filter {
    private SectionAdapter adapter;

    public FeedFilter(SectionAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence mode) {
        Logger.debug("FeedFilter", "mode: '" + mode + "' - count before ArticleFilter.performFiltering: " + adapter.getFilteredItems().size());
        FilterResults results = new FilterResults();

        // The comparison ignores case, so "Mobile" also triggers this pass.
        if (mode.toString().equalsIgnoreCase("mobile")) {
            // First pass: drop media items that have no lores version
            for (Iterator<FeedItem> iterator = adapter.getFilteredItems().iterator();
                 iterator.hasNext(); ) {
                FeedItem item = iterator.next();
                if (item.isVideo() && item.getLowQualityMedia() == null) {
                    Logger.debug("FeedFilter", "no lores media - removing: " + item.toString());
                    iterator.remove();
                }
            }
        }
        // Second pass: drop media items past the first 20 entries
        int count = 0;
        if (adapter.getFilteredItems().size() > 20) {
            for (Iterator<FeedItem> iterator = adapter.getFilteredItems().iterator();
                 iterator.hasNext(); ) {
                FeedItem item = iterator.next();
                count++;
                if (item.isVideo() && count > 20) {
                    Logger.debug("FeedFilter", "over 20 media - removing: " + item.toString());
                    iterator.remove();
                }
            }
        }

        Logger.debug("FeedFilter", "mode: '" + mode + "' - count after ArticleFilter.performFiltering: " + adapter.getFilteredItems().size());
        results.values = adapter.getFilteredItems();
        results.count = adapter.getFilteredItems().size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence mode,
                                        FilterResults results) {
        Logger.debug("FeedFilter", "ArticleFilter.publishResults invoked");

        adapter.setItems((ArrayList) results.values);
        adapter.notifyDataSetChanged();
    }
}
