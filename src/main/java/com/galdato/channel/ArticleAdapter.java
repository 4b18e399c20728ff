package com.galdato.channel;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;
import com.galdato.channel.network.NetworkUtils;

import java.util.ArrayList;

/**
 * List adapter showing the filtered items; items is replaced only by ArticleFilter.publishResults.
 */
final class ArticleAdapter extends BaseAdapter implements Filterable {
	/**
	 * Lock used to modify the content of {@link #items}. Any write operation 
	 * performed on the list should be synchronized on this lock. This lock is 
	 * also used by the filter
	 * when filtering
	 */
	protected final Object lock = new Object();

	/**
	 * The list of items held by this adapter
	 */
	protected ArrayList items = null;
	
	/**
	 * The source list of items held by this adapter, unfiltered
	 */
	protected ArrayList sourceItems = null;

	/**
	 * LayoutInflater used to inflate views
	 */
	private LayoutInflater inflater;

	/**
	 * The activity whose list shows this adapter's items
	 */
	final ArticleListActivity activity;
	
	private ArticleFilter filter;
	
	private final ImageLoader imageLoader = new ImageLoader();

	public ArticleAdapter(ArticleListActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSourceItems(ArrayList sourceItems){
		this.sourceItems = sourceItems;
	}
	
	/**
	 * Returns 0 until the first filter result has been published.
	 */
	public int getCount() {
		int result = 0;

		// Returns the size of items synchronized with lock
		synchronized (lock) {
			result = items == null ? 0 : items.size();
		}

		return result;
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new ArticleFilter(this);
		}

		return filter;
	}

	/**
	 * Returns the position, not the FeedItem.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// side "none", "left" and "right" give types 0, 1 and 2; the "-jaggy" variants use the
		// image type only when the item has a thumbnail, otherwise 0. Any other value gives 0.
		return activity.side.equalsIgnoreCase("none") ? 0  : activity.side.equalsIgnoreCase("left") ? 1 : activity.side.equalsIgnoreCase("right") ? 2 : activity.side.equalsIgnoreCase("left-jaggy") ?  (((FeedItem)items.get(position)).getSmallImageUrl() != null) ? 1 : 0 : activity.side.equalsIgnoreCase("right-jaggy") ? (((FeedItem)items.get(position)).getSmallImageUrl() != null) ? 2 : 0 : 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		ArticleViewHolder holder = null;
		int type;
		// Rows are recycled by view type, so a reused view already has the layout whose image slot
		// matches its type.
		if (view == null) {
			Logger.info("Channel", "convertView is null @ position: " + position);
			holder = new ArticleViewHolder(this);
			type = getItemViewType(position);
			
			switch(type){			
			  case 1: 
		          // Inflate a view template
				  view = inflater.inflate(R.layout.list_image_left_weighted, null);
		          holder.image = (ImageView) view.findViewById(R.id.item_image);
			      break;
			      
			  case 2: 
			      // Inflate a view template
				  view = inflater.inflate(R.layout.list_image_right_weighted, null);
				  holder.image = (ImageView) view.findViewById(R.id.item_image);
			      break;
			      
			  // Type 0 uses a layout without an image, and holder.image stays null.
			  default: 
				  Logger.info("Channel", "image absent position: " + position);
			      view = inflater.inflate(R.layout.list_item, null);
			      break;
			}
	
			// Creates a ViewHolder and store references to the two children views
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.description = (TextView) view.findViewById(R.id.item_description);
			view.setTag(holder);
			
			// Each newly inflated row installs the list's click listener again.
			activity.getListView().setOnItemClickListener(
					new ArticleClickListener(this));
		} else {
			Logger.info("Channel", "convertView is not null @ position: " + position);
			holder = (ArticleViewHolder) view.getTag();
		}
		
		synchronized (lock) {
			// Bind the data efficiently with the holder
	    		holder.title.setText(Html.fromHtml(((FeedItem)items.get(position)).getTitle(), ChannelActivity.imageGetter,null));
	    		holder.description.setText(Html.fromHtml(((FeedItem)items.get(position)).getDescription(),ChannelActivity.imageGetter,null));
			switch(getItemViewType(position)){
				case 1:
				case 2:
					Logger.info("Channel", "image dealing position: " + position);
					// Outside horoscope mode the row shows the placeholder drawable before the
					// load begins; in horoscope mode the loader is reset instead.
					if(!activity.isHoroscope){
						holder.image.setImageDrawable(activity.backgroundDrawable);
					}else{
						imageLoader.clearPlaceholder();
					}
					if(((FeedItem)items.get(position)).getSmallImageUrl()!=null){
						imageLoader.setScale(150);
						imageLoader.loadImage(((FeedItem)items.get(position)).getSmallImageUrl().toString(), holder.image);
					}
					break;
			}
	    	holder.type = ((FeedItem)items.get(position)).getType();
	    	// Video rows get the media URL the network suits, as the item pager picks it; other types
	    	// that are not "article" get a null link.
	    	if (!holder.type.equalsIgnoreCase("video")) {
	    		if(holder.type.equalsIgnoreCase("article")){
	    			holder.link = ((FeedItem)items.get(position)).getLink();
	    		}else{
	    			holder.link = null;
	    		}
	    	} else {
	    		holder.link = NetworkUtils.isBroadband(activity) ? ((FeedItem)items.get(position)).getHighQualityUrl() : ((FeedItem)items.get(position)).getLowQualityUrl();
	    	}
       }
		
		return view;
	}
	
	/**
	 * Must match the range 0 to 2 returned by getItemViewType.
	 */
	public int getViewTypeCount() {
		return 3;
	}

}
