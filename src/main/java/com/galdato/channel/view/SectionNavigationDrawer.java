package com.galdato.channel.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdato.channel.ChannelApplication;
import com.galdato.channel.Section;
import com.galdato.channel.WSET.R;
import com.galdato.channel.SectionAware;
import com.galdato.channel.view.fragment.ErrorFragment;
import com.galdato.channel.view.fragment.LinkFragment;
import com.galdato.channel.view.fragment.SectionWebFragment;
import com.galdato.channel.view.fragment.WeatherFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * SectionNavigationDrawer is the navigation drawer for choosing content sections.
 * This is the master controller of content sections
 */
public class SectionNavigationDrawer extends DrawerLayout {

	private ActionBarDrawerToggle drawerToggle;
	private ListView drawerList;
	private ArrayAdapter adapter;
	/**
	 * Holds Section objects at the same positions as their titles in the adapter, so list
	 * positions index both.
	 */
	private ArrayList sections;
	/**
	 * Created lazily on the first addListener call; null means no listeners.
	 */
	private ArrayList listeners;
	private int contentFrameId;
	
	public SectionNavigationDrawer(Context context) {
		super(context);
	}
	
	public SectionNavigationDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SectionNavigationDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Private method for notifying listeners of a section change.
	 * @param section the newly selected section
	 */
	private void notifyListeners(Section section) {
		if (listeners != null) {
			Iterator itr = listeners.iterator();
			while (itr.hasNext()) {
				((SectionAware)itr.next()).onSectionSelected(section);
			}
		}
	}
	
	/**
	 * Gets the drawer button that can open or close the sidebar menu in response to
	 * actions taken by the user.
	 * 
	 * @return the ActionBarDrawerToggle controller for the sidebar menu
	 */
	public final ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}
	
	public final void selectSection(int position) {
		// Requires setUp to have run and position to be inside the added sections.
		Section section = (Section)sections.get(position);
		Context context = getContext();
		Bundle bundle = new Bundle();
		
		Fragment fragment;
		
		String type = section.getType();
		// Section type is matched ignoring case; unknown types show an error fragment.
		if (type.equalsIgnoreCase("list")) {
	        fragment = new SectionListFragment();
		} else if (type.equalsIgnoreCase("weather")) {
	        fragment = new WeatherFragment();
		} else if (type.equalsIgnoreCase("web-view")) {
			// The feed link is put in the bundle before setArguments so the fragment can read it.
			FeedLinkHelper.putFeedLink(section, bundle);
			fragment = new SectionWebFragment();
		} else if (type.equalsIgnoreCase("web-link")) {
			FeedLinkHelper.putFeedLink(section, bundle);
			fragment = new LinkFragment();
		} else {
			fragment = new ErrorFragment();
		}
		
		String pageName = section.getTitle();
		((ChannelApplication)context.getApplicationContext()).trackPage(new String[] {pageName});
		
		bundle.putParcelable("section", section);
		fragment.setArguments(bundle);

        // Specifically handle links
		boolean launchLink = fragment instanceof LinkFragment;
        // Link sections launch right away and leave the current content, title and checked item
        // unchanged.
        if (launchLink) {
            ((LinkFragment)fragment).launchFromArguments((ActionBarActivity)getContext(), 301);
        } else {
            // Navigate to selection
            ((ActionBarActivity)getContext()).getSupportFragmentManager()
                .beginTransaction()
                .replace(contentFrameId, fragment)
                .commit();
            
			// Apply the appropriate labeling and titles
            if (position == 0) {
    			final ActionBar actionBar = ((ActionBarActivity)getContext())
    					.getSupportActionBar();
    			actionBar.setDisplayShowTitleEnabled(false);
    			actionBar.setDisplayUseLogoEnabled(true);
            } else {    			
    			String newTitle = section.getTitle();                
    			final ActionBar actionBar = ((ActionBarActivity)getContext())
    					.getSupportActionBar();
    			actionBar.setDisplayUseLogoEnabled(false);
    			actionBar.setDisplayShowTitleEnabled(true);
    			actionBar.setTitle(newTitle);
    		}
            
            // Update drawer and fire event to observers
			drawerList.setItemChecked(position, true);
			notifyListeners(section);
		}
		
		// Close and return
		closeDrawer(drawerList);
	}
	
	/**
	 * Sets up the SectionNavigationDrawer.
	 * 
	 * @param drawerListView
	 *            the list view to be populated with sections
	 */
	public final void setUp(ListView drawerListView) {
		// Must run before addSection or selectSection, which use these fields.
		sections = new ArrayList();
		adapter = new ArrayAdapter((ActionBarActivity)getContext(),
				R.layout.drawer_list_item, new ArrayList());
		contentFrameId = R.id.contentFrame;
		drawerList = drawerListView;
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		// The drawer starts locked closed, so swiping cannot open it.
		setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);

		// Show the home button as up in the ActionBar
		final ActionBar actionBar = ((ActionBarActivity)getContext())
				.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Instantiate drawerToggle
		drawerToggle = new DrawerToggle(this, (ActionBarActivity)getContext(), this);
		setDrawerListener(drawerToggle);
	}

	/**
	 * Adds a section to the navigation drawer.
	 * 
	 * @param section
	 *            a section to add
	 */
	public final void addSection(Section section) {
		// The title and the section are added together to keep positions aligned.
		adapter.add(section.getTitle());
		sections.add(section);
	}

	/**
	 * Adds a listener to be notified when a new section is selected.
	 * 
	 * @param listener
	 *            a section aware listener
	 */
	public final void addListener(SectionAware listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

	/**
	 * Gets a value indicating whether or not the navigation drawer is open.
	 * 
	 * @return true if the drawer is open, otherwise false
	 */
	public final boolean isOpen() {
		return isDrawerOpen(drawerList);
	}
}
