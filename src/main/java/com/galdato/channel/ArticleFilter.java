/*
 * Filters the adapter's source list in place and publishes it as the adapter's visible items.
 * performFiltering may drop videos, and publishResults swaps the list under the adapter's lock,
 * refreshes the list and scrolls to the top.
 */
package com.galdato.channel;

import android.widget.Filter;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.util.ArrayList;
import java.util.Iterator;

final class ArticleFilter extends Filter {
	final ArticleAdapter adapter;
	
	ArticleFilter(ArticleAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence mode) {
		Logger.info("Channel", "mode: '" + mode + "' - count before ArticleFilter.performFiltering: " + adapter.sourceItems.size());
		FilterResults results = new FilterResults();
		// The constraint must not be null; in "mobile" mode every video without low-quality media
		// is removed.
		if(mode.toString().equalsIgnoreCase("mobile")){
			Iterator<FeedItem> iter = adapter.sourceItems.iterator();
			while(iter.hasNext()){
				FeedItem item = iter.next();
				if(item.isVideo() && item.getLowQualityMedia() == null){
					Logger.info("Channel","no lores media - removing: " + item.toString());
					iter.remove();
				}
			}
		}
		// Positions count from 1 over the list left after mobile filtering. With 25 items, only
		// videos at positions 21 to 25 are removed, and other items there stay.
		if(adapter.sourceItems.size() > 20){
			Iterator<FeedItem> iter = adapter.sourceItems.iterator();
			int i = 0;
			while(iter.hasNext()){
				i++;
				FeedItem item = iter.next();
				if(item.isVideo() && i > 20){
					Logger.info("Channel","over 20 media - removing: " + item.toString());
					iter.remove();
				}
			}
		}
		Logger.info("Channel", "mode: '" + mode + "' - count after ArticleFilter.performFiltering: " + adapter.sourceItems.size());
		// The returned values are the source list itself, so after publishing, the adapter's items
		// and sourceItems are one list.
		results.values = adapter.sourceItems;
		results.count = adapter.sourceItems.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults result) {
		Logger.info("Channel", "ArticleFilter.publishResults invoked");

		TextView empty = (TextView)adapter.activity.findViewById(R.id.empty);
		
		synchronized (adapter.lock) {
			adapter.items = (ArrayList) result.values;
			if(adapter.items.size() == 0){ 
				empty.setText("no items available");
			}
		}

		adapter.activity.adapter.notifyDataSetChanged();
		if(adapter.items.size() != 0){
			adapter.activity.getListView().smoothScrollToPosition(0);
		}
	}
}
