/*
 * Shows a section's feed items in a staggered grid with an optional header image, and opens the
 * item pager when an item is tapped. On resume it first reuses items held in the activity's
 * ChannelState when they belong to the same section and have not expired; otherwise it starts a
 * PageLoader for the section's first feed URL. Loaded items go to the adapter and are filtered by
 * network kind. An empty load falls back to cached items even if they have expired, and only then
 * shows the failed view. The refresh action clears items and reloads, and onDetach cancels the
 * loader and pending image loads.
 */
package com.galdato.channel.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.galdato.channel.ChannelActivity;
import com.galdato.channel.ChannelApplication;
import com.galdato.channel.ChannelState;
import com.galdato.channel.ContentListener;
import com.galdato.channel.FeedLoadTask;
import com.galdato.channel.ImageLoader;
import com.galdato.channel.PageLoader;
import com.galdato.channel.Section;
import com.galdato.channel.WSET.R;
import com.galdato.channel.network.NetworkUtils;
import com.galdato.channel.tiles.SectionAdapter;

import java.util.ArrayList;

/**
 * Displays a list of items for the given content section.
 */
public final class SectionListFragment extends Fragment implements AdapterView.OnItemClickListener, ContentListener{

	/**
	 * Height to width ratio of the header image, 9/16 = 0.5625; a 320 px wide image gets a height
	 * of 180 px.
	 */
	private static double aspectRatio = 9.0 / 16.0;
	/**
	 * Read from the arguments under "section"; stays null when no arguments were given.
	 */
	private Section section;
    private SectionGridView gridView;
    private SectionAdapter adapter;
    /**
     * Shown only when neither a load nor the cache produced items.
     */
    private View failedView;
    /**
     * Created on the first load and reused after that; later loads restart it with a fresh task.
     */
    private PageLoader loader;

    // Returns the channel state of the hosting activity, or null
    private ChannelState getChannelState() {
        ChannelState state = null;
        ChannelActivity activity = (ChannelActivity)getActivity();
        if (activity != null) {
            state = activity.getChannelState();
        }
        return state;
    }

    /**
     * Needs onCreateView to have run, because failedView is set there. restart takes only a new
     * task, so the URL and type given when the loader was created stay in use.
     */
    private void loadFeed(Section newSection) {
    	if (newSection != null) {
    		failedView.setVisibility(View.GONE);
    		if(loader == null){
    			// Only the section's first feed is loaded, so the section needs at least one feed.
    			loader = new PageLoader(new FeedLoadTask(this), newSection.getFeeds().get(0).getUrl(), newSection.getType());
	            loader.start();
    		}
    		else {
                loader.restart(new FeedLoadTask(this));
    		}
        }
    }

    /**
     * Uses the state's items only when they belong to an equal section. force skips the expiry
     * check: onResume passes false, so expired items trigger a reload, while a failed load passes
     * true to show stale items rather than nothing.
     */
    private boolean tryCachedFeed(Section newSection, boolean force) {
        
        boolean cacheLoaded = false;
        ChannelState state = getChannelState();
    	if (state != null && newSection != null && adapter != null &&
    			(force || !state.isExpired()) && state.hasItems() && newSection.equals(state.getSection())) {
    		adapter.updateItems(state.getItems(), false);
    		adapter.notifyDataSetChanged();
    		cacheLoaded = true;
    	}
    	return cacheLoaded;
    }

    @Override
    public final void onFeedLoaded(ArrayList items, String url, String comment) {
        // A null list counts as zero items.
        int itemCount = items == null ? 0 : items.size();
        if (itemCount > 0) {
            // The full set is given to the adapter first, then its Filter narrows it with the
            // constraint "broadband" or "mobile"; Android's Filter runs this asynchronously.
            adapter.setFilteredItems(items);
            final Filter filter = adapter.getFilter();
            final boolean isBroadband = NetworkUtils.isBroadband(getActivity());
            filter.filter(isBroadband ? "broadband" : "mobile");
        } else if (!tryCachedFeed(this.section, true)) {
            failedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	inflater.inflate(R.menu.section_actions, menu);
    	super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // get the current section
    	Bundle arguments = getArguments();
        if (arguments != null) {
            section = arguments.getParcelable("section");
        }
        
        // check to see if the current section shows a header
        boolean hasHeader =  section != null ? section.hasHeader() : true;
        
        // create the section's grid view
     	View view = inflater.inflate(R.layout.section_grid, container, false);
        gridView = (SectionGridView)view.findViewById(R.id.grid_view);

        
     	// create the header first so the aspect
     	// image sizing can be calculated
        View sectionHeader = inflater.inflate(R.layout.section_header, null);
        // A header is added when the section asks for one, and also when there is no section.
        if (hasHeader) {
        	gridView.addHeaderView(sectionHeader);
        }
		
		// if there are no items then show empty text
		View emptyText = view.findViewById(android.R.id.empty);
		// The grid shows this view while the adapter is empty.
		gridView.setEmptyView(emptyText);
		
		// default to hiding the failed view
		failedView = view.findViewById(R.id.failed);
		failedView.setVisibility(View.GONE);
     	
     	// set the aspect of the image for the main header image
     	DynamicHeightImageView image = (DynamicHeightImageView)sectionHeader.findViewById(R.id.item_image);
     	if (image != null) {
     		image.setHeightRatio(aspectRatio);
     	}
        
     	// setup the adapter
     	ChannelActivity activity = (ChannelActivity)getActivity();
        // The adapter is built with the section, which may be null.
        adapter = new SectionAdapter(section, activity);
        if (hasHeader) {
        	adapter.setHeaderView(sectionHeader);
        }
        // onDetach sets this back to null.
        adapter.setActivity(activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        
        ImageLoader imageLoader = null;
        // Image loads are cleared only when an activity can still be reached.
        ChannelActivity activity = (ChannelActivity)getActivity();
        if (activity != null) {
        	imageLoader = activity.getImageLoader();
        }
        
        if (imageLoader != null) {
            imageLoader.clearPending();
        }
        
        if (adapter != null) {
            adapter.setActivity(null);
        }
        
        // cancels any pending feed loading tasks
        if(loader != null) {
        	loader.cancel();
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // store the item clicked for this category
        ChannelState state = getChannelState();
        if (state != null) {
            // The pager fragment reads this index from the same state to open at the tapped item.
            state.setSelectedIndex(position);
        }
        
        // The pager replaces the whole container holding this fragment's view, and the back stack
        // entry lets Back return to the grid.
        int viewId = ((ViewGroup)getView().getParent()).getId();
        
    	ItemPagerFragment fragment = new ItemPagerFragment();
    	ChannelActivity activity = (ChannelActivity)getActivity();
        activity.getSupportFragmentManager()
        .beginTransaction()
        .replace(viewId, fragment)
        .addToBackStack(null)
        .commit();
        
        // With the drawer indicator off, the toggle shows the up arrow while the pager is open.
        activity.getDrawer().getDrawerToggle().setDrawerIndicatorEnabled(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
    	boolean hasHandled = true;
    	switch (item.getItemId()) {
    		case R.id.action_refresh:
    			if (section != null && adapter != null) {
    			 	// Reload the active section
    				adapter.clearItems();
    				loadFeed(section);
    				ChannelApplication app = (ChannelApplication)getActivity().getApplication();
    				// A refresh is tracked as a page view under the section title alone.
    				app.trackPage(new String[] {section.getTitle()});
    			}
    			break;
    		default:
    			// Items other than refresh go to the superclass, whose result is returned.
    			hasHandled = super.onOptionsItemSelected(item);
    	}
    	
    	return hasHandled;
    }

    @Override
    public final void onResume() {
       super.onResume();
       // Cached items take priority on resume; a network load starts only when they are missing,
       // expired or from another section.
       if (!tryCachedFeed(this.section, false)) {
           loadFeed(this.section);
       }
    }
}
