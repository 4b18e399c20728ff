/*
 * Hosts one tab's stack of child activities and decides what that tab first shows. onCreate reads
 * the section, or a list of overflow tab names, from the launching intent, picks a child activity
 * by section type and starts it inline through startTab. Back, refresh and share go to the current
 * child when it implements Stoppable, Refreshable or Shareable. The shared status text's click
 * listener is pointed at this tab on create and on resume.
 */
package com.galdato.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.galdato.channel.WSET.R;

import java.util.ArrayList;

public class XTabGroupActivity extends TabGroupActivity {
	
	View.OnClickListener tabClickListener;
	
    /**
     * An inline start pushes the child into this group under the given id; otherwise the id is not
     * used, and the intent is launched by this group's parent, outside the tab.
     */
    public final void startTab(String id, Intent intent, boolean inline){
    	if (inline) {
    		startChildActivity(id, intent);
    	} else {
    		this.getParent().startActivity(intent);
    	}
    }
    
    @Override
    public void onBackPressed(){
    	Logger.info("Channel","override onBackPressed invoked");
    	// If the current child is Stoppable and onBack() returns true, the back press is
    	// swallowed here and never reaches the tab group.
    	Activity current = getCurrentActivity();
    	
    	if(current instanceof Stoppable) {
    		if(!((Stoppable)current).onBack()) {
    			super.onBackPressed();
    		}
    	} else {
    		super.onBackPressed();
    	}
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		    	
    	Intent intent = null;
		
    	String tabName = null;
		Section section = null;
		
        // The launching intent must carry extras; section is read here but is used only when no
        // moreTabs list is present.
        section = (Section)getIntent().getExtras().getParcelable("section");
        
        ArrayList<String> moreTabs = 
    		getIntent().getExtras().getStringArrayList("moreTabs");
        		
        // With a moreTabs list, each named section is copied from this intent's extras into the
        // More screen's intent under the same key, along with the list itself.
        if(moreTabs != null){
        	intent = new Intent(this, MoreActivity.class);
        	for(String tab : moreTabs){
        		intent.putExtra(tab, 
        				(Section)getIntent().getExtras().getParcelable(tab));	
        	}
        	intent.putStringArrayListExtra("moreTabs", moreTabs);
        	tabName = "More";
        } else {
        	tabName = section.getTitle();
	        if (section.getType().equalsIgnoreCase("list")) {
	        	intent = new Intent(this, ArticleListActivity.class);
	        } else if (section.getType().equalsIgnoreCase("web-view")) {
	        	// A web-view section needs its first feed to be html with a non-empty URL;
	        	// otherwise the default screen is shown.
	        	if((section.getFeeds().get(0).getType().equals("html")) &&
	        			(!section.getFeeds().get(0).getUrl().equals(""))){
	        		intent = new Intent(this, WebViewActivity.class);
	        		intent.putExtra("link", section.getFeeds().get(0).getUrl());
	        	}else{
	        		intent = new Intent(this, DefaultActivity.class);
	        	}
	        } else if (section.getType().equalsIgnoreCase("web-link")
	        		&& section.getFeeds().get(0).getType().equals("html")
	        		&& !section.getFeeds().get(0).getUrl().equals("")) {
	        	// Reached only when the first feed is html with a non-empty URL; a web-link
	        	// section that fails this check ends in the final else and shows the default
	        	// screen.
	        	intent = new Intent(this, BrowserActivity.class);
	        	intent.putExtra("link", section.getFeeds().get(0).getUrl());
	        } else if (section.getType().equalsIgnoreCase("weather")) {
	        	intent = new Intent().setClass(this, WeatherActivity.class);
	        } else {
	        	intent = new Intent(this, DefaultActivity.class);
	        }
	        intent.putExtra("section", section);
        }
        
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startTab(tabName, intent, true);
        
        tabClickListener = new RefreshClickListener(this);
        
        // statusText is a static field shared across tabs, so whichever tab group sets it last
        // owns the click. onResume sets it again so the resumed tab takes it back.
        ChannelActivity.statusText.setOnClickListener(tabClickListener);
        
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	Logger.info("Channel","menu being created");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.channel_menu, menu);
        return true;
    }
    
    /** Invoked when a menu item is selected from the core  options menu */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = false;
    	
    	Activity current = this.getCurrentActivity();
    	
        // Refresh counts as handled even when the current child is not Refreshable, so the menu
        // event stops here either way.
        if (item.getItemId() == R.id.menu_refresh) {
        	Logger.debug("Channel","menu_refresh invoked");
            handled = true;
            if(current instanceof Refreshable){
            	((Refreshable)current).refresh();
            }
        } else if (item.getItemId() == R.id.menu_share) {
        	Logger.debug("Channel","menu_share invoked");
            handled = true;
            Logger.info("Channel","parent activity: "+this.getParent().getClass().getName());
            if(current instanceof Shareable){
            	String subject = ((Shareable)current).getShareTitle();
            	String text = ((Shareable)current).getUrl();
            	Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            	sendIntent.setType("text/plain");
            	if(subject!=null){
            		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, 
            			subject);
            	}
            	// The chooser is launched only when the child returns a URL, so a subject alone
            	// sends nothing; the chooser starts outside the tab.
            	if(text!=null){
            		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            		String title = "Share via...";
                	Intent intent = Intent.createChooser(sendIntent,title);
                	startTab(title, intent, false);
            	}
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        
        return handled;
    }
    
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
    	Logger.info("Channel","menu being rendered");
    	Activity current = this.getCurrentActivity();
    	
        // Share is shown only for children that can supply share data, matching the check in
        // onOptionsItemSelected.
        if(current instanceof Shareable){
        	menu.findItem(R.id.menu_share).setVisible(true);
        }else{
        	menu.findItem(R.id.menu_share).setVisible(false);
        }
    	return true;
    }
		
	@Override
	protected void onResume(){
		super.onResume();		
		ChannelActivity.statusText.setOnClickListener(tabClickListener);
	}
	
}
