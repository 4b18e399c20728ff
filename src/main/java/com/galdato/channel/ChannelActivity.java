/*
 * Main screen that hosts a navigation drawer of sections, a status text, a progress bar and ad
 * views. onCreate checks connectivity. Without a connection it shows an alert and sets up nothing
 * else. With one, it takes the manifest from the application, fills the drawer, configures the
 * border and AdWhirl ads and selects the first section. The static fields are shared with the
 * section activities, which call setStatusText, clearStatus and the progress helpers.
 * enterFullscreen and exitFullscreen switch the system UI, the border ad and the orientation
 * together.
 */
package com.galdato.channel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.galdato.channel.WSET.R;
import com.galdato.channel.ads.BorderAdUnit;
import com.galdato.channel.network.HostResolver;
import com.galdato.channel.network.NetworkUtils;
import com.galdato.channel.parse.ParseManager;
import com.galdato.channel.view.SectionNavigationDrawer;

import java.util.Random;

public class ChannelActivity extends ActionBarActivity implements AdWhirlInterface {
	
	/**
	 * Set only on the connected path of onCreate, so it stays null while the offline alert is
	 * shown.
	 */
	public static ClientManifest config;
	/**
	 * Null until a connected onCreate creates a ChannelImageGetter for this activity.
	 */
	public static Html.ImageGetter imageGetter = null;
	protected static ProgressBar progressBar;
	protected static TextView statusText;
	protected static Handler handler; 
	protected static AdWhirlLayout adWhirlLayout = null;
	/**
	 * Set to the current moment on every updateProgress call.
	 */
	protected static Time time = new Time();	
	protected static ProgressBarWatcher progressController = new ProgressBarWatcher();
	private SectionNavigationDrawer drawer;
	private ChannelState channelState;
	private ImageLoader imageLoader;
	private Drawable defaultImage;
	/**
	 * Static, so it outlives a single instance. onDestroy destroys it and sets it back to null.
	 */
	private static BorderAdUnit borderAd;
	private View decorView;
	
	
	protected static void clearStatus() {
	}
		
	protected static void setStatusText(String name) {
		statusText.setText(name);
	}
	
	protected static void updateProgress(int percent) {
		progressBar.setProgress(percent);
		time.setToNow();
	}
	
	protected static int getProgress() {
		return progressBar.getProgress();
	}

	/**
	 * showProgress and hideProgress keep the watcher's running state in step with the bar's
	 * visibility.
	 */
	protected static void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressController.start();
	}

	protected static void hideProgress() {
		progressBar.setVisibility(View.GONE);
		progressController.stop();
	}

	protected static boolean isProgressVisible() {
		return progressBar.getVisibility() == View.VISIBLE;
	}
	
	
	@Override
	public void adWhirlGeneric() {
	}
	
	public void adWhirlEventInterstitialClientAds() {
		// Each event gets a new task with its own new WebView.
		WebPageDownloadTask task = new WebPageDownloadTask(this, new WebView(this));
		// Random number from 1 to 99 is appended to the event URL, e.g. getPrefix()+getSuffix()+"57".
		String eventUrl = config.getAdBehavior().getPrefix() + config.getAdBehavior().getSuffix();
		Random random = new Random();
		task.execute(new String[] { eventUrl + (1 + random.nextInt(99)) });
	}
	
	@SuppressLint("NewApi")
	public final void enterFullscreen()
	{
	  // The system UI flags are applied only on KitKat and later and only once onCreate has stored
	  // the decor view. Before that, only the ad and the orientation change.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && decorView != null)
	    decorView.setSystemUiVisibility(0x1706);
	  if (borderAd != null)
	  {
	    borderAd.pauseAd();
	    borderAd.setVisibility(View.GONE);
	  }
	  // Landscape stays locked until exitFullscreen restores the sensor orientation.
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/*
	 * Shows the system UI and the border ad again and lets the sensor choose the orientation
	 */
	@SuppressLint("NewApi")
	public final void exitFullscreen()
	{
	  // Clearing the flags to 0 undoes enterFullscreen. onResume calls this method, so every
	  // resume leaves fullscreen.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && decorView != null)
	    decorView.setSystemUiVisibility(0);
	  if (borderAd != null)
	  {
	    borderAd.setVisibility(View.VISIBLE);
	    borderAd.resumeAd();
	  }
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	public final ChannelState getChannelState()
	{
	  return channelState;
	}

	public final ImageLoader getImageLoader()
	{
	  return imageLoader;
	}

	public final Drawable getDefaultImage()
	{
	  return defaultImage;
	}

	public final SectionNavigationDrawer getDrawer()
	{
	  return drawer;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The count check matters, because with an empty back stack onBackPressed would finish the
		// activity instead of popping a fragment.
		if(requestCode == 302 && getSupportFragmentManager().getBackStackEntryCount() > 0) {
			onBackPressed();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
	  super.onBackPressed();
	  // The drawer icon is re-enabled after every back step, whichever screen it returns to.
	  drawer.getDrawerToggle().setDrawerIndicatorEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.
	 * Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  // Pass any configuration change to the drawer toggles
	  drawer.getDrawerToggle().onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_channel);

	  // The image loader and the default image live as long as this activity
	  imageLoader = new ImageLoader();
	  defaultImage = getResources().getDrawable(R.drawable.client_default_image);

	  // Attach the fragment that holds the channel state
	  channelState = ChannelState.getInstance(getSupportFragmentManager());

	  drawer = (SectionNavigationDrawer)findViewById(R.id.drawerLayout);
	  drawer.setUp((ListView)findViewById(R.id.leftDrawer));

	  boolean connected = false;
	  // A null active network counts as disconnected.
	  NetworkInfo network = NetworkUtils.getActiveNetwork(this);
	  if( network != null && network.isConnected()) {
	        connected = true;
	  }
	  
	  // On this path config, imageGetter, the ads and decorView stay unset. The dialog's button
	  // and cancel listeners receive this activity.
	  if ( !connected ) { // show no network alert
	      AlertDialog.Builder builder;
	      // The themed builder constructor exists only from Honeycomb onward.
	      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	          builder = new AlertDialog.Builder(this);
	      else 
	          builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
	      
	      String appName = getResources().getString(R.string.app_name);
	      String errorMessage = getResources().getString(R.string.network_error_message);
	      builder.setIcon(R.drawable.alert_dialog_icon)
	           .setTitle(R.string.network_error_title)
	           .setMessage(appName + " " + errorMessage)
	           .setPositiveButton(R.string.network_error_accept,
	               new ChannelClickListener(this))
	           .setOnCancelListener(new ChannelCancelListener(this));
	           AlertDialog alert = builder.create();
	           alert.show();
	  } else {
		  // The manifest is kept by the application
		  config = ((ChannelApplication)getApplication()).getConfig();
		  // Without a manifest the activity finishes, since the sections and ad settings both come
		  // from it.
		  if( config == null ) { finish(); return; }      	  	

		  // Populate drawer with section titles
		  imageGetter = new ChannelImageGetter(this);
		  for (Section section : config.getSections().values()) {
			  drawer.addSection(section);
		  }
		  
		  // Configure the bottom ad when Play Services are available
		  ChannelApplication appState = (ChannelApplication)getApplication();
		  if( appState.isPlayServicesAvailable() && ChannelActivity.config != null) {
			  borderAd = (BorderAdUnit) findViewById(R.id.borderAdUnit);	// Get the ad unit from the layout
		      drawer.addListener(borderAd); 				// Hand it to the drawer
			  borderAd.setConfig(ChannelActivity.config.getAdBehavior());	// Pass the ad config from the manifest
			  borderAd.setOrientation(getResources().getConfiguration().orientation);
		  }
		  // The AdWhirl layout that custom ad events fill takes the manifest's AdWhirl key
		  adWhirlLayout = new AdWhirlLayout(this, config.getAdBehavior().getAdWhirlKey());
		  ((ViewGroup)findViewById(R.id.adWhirlFrame)).addView(adWhirlLayout);
		  
		  // Let the push manager, if any, record that the app was opened
		  ParseManager pushManager = appState.getPushManager();
		  if(pushManager != null)
			  pushManager.trackAppOpened(this);
		  
		  // Show the first section when the activity starts afresh
		  if (savedInstanceState == null)
			  drawer.selectSection(0);
		  
		  // decorView is stored last, so the fullscreen methods change the system UI only after a
		  // connected onCreate has run to this point.
		  decorView = getWindow().getDecorView();
	  }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action menu is inflated only when push is enabled. Otherwise only the superclass
		// menu items appear.
		ChannelApplication appState = (ChannelApplication)getApplication();
		
		if( appState.isPushEnabled() ) {
			getMenuInflater().inflate(R.menu.channel_actions, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
	  if(imageLoader != null)
	    imageLoader.clearCache();
	  if(borderAd != null)
	    borderAd.destroyAd();
	  // Clearing the static reference keeps a later instance from reusing an ad that has been
	  // destroyed.
	  borderAd = null;
	  super.onDestroy();
	  progressController.stop();
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	  return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // The drawer toggle gets the first chance at each item. When it does not take the item, home
	  // acts as back.
	  boolean handled = drawer.getDrawerToggle().onOptionsItemSelected(item);
	  if (!handled)
	  {
	    switch (item.getItemId())
	    {
	      case android.R.id.home:
	        onBackPressed();
	        handled = true;
	        break;
	      case R.id.action_settings:
	          startActivity(new Intent(this, SettingsActivity.class));
	        handled = true;
	        break;
	      default:
	        handled = super.onOptionsItemSelected(item);
	    }
	  }
	  return handled;
	}

	@Override
	public void onPause() {
	  if(borderAd != null)
	    borderAd.pauseAd();
	  super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	  super.onPostCreate(savedInstanceState);

	  // Sync the toggle state after onRestoreInstanceState has occurred.
	  drawer.getDrawerToggle().syncState();
	}

	@Override
	public void onResume() {
		super.onResume();

		exitFullscreen();
		// A new host resolution task starts on every resume.
		new HostResolver().startTask(new String[] { "google.com" });
	
		if(borderAd != null)
		  borderAd.resumeAd();

		// Each resume replaces the static handler with one bound to this instance.
		handler = new ChannelHandler(this);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void onStop() {
	    super.onStop();
	}
}
