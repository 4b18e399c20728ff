/*
 * Builds a scrolling page of weather views for one section and fills them as their feeds load.
 * onCreate inflates one hidden view per feed whose view name is known, groups those views by feed
 * URL in feedViews, and starts one PageLoader per URL, keeping it in feedTasks. As each load
 * completes, onFeedLoaded picks a renderer by layout name. The renderer fills text and images from
 * the feed items. A view that renders is made visible and brings up the scroll view. If no view
 * anywhere is visible, the status text shows "no items available". refresh() reruns the loaders
 * only when every current task has finished.
 */
package com.galdato.channel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class WeatherActivity extends Activity implements ContentListener, Refreshable {

	/**
	 * Used by the today's and extended forecast renderers to fill ImageViews from item image URLs.
	 */
	private final ImageLoader imageLoader = new ImageLoader();
    /**
     * Holds contentLayout and is set as the content view only after some feed view renders
     * successfully.
     */
    protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	/**
	 * The loading/empty message, swapped in place of scrollView while loading and when nothing is
	 * visible.
	 */
	protected TextView statusText = null;
    protected FrameLayout imageFrame = null;
	// list of views keyed by the feedURL
	protected LinkedHashMap feedViews = new LinkedHashMap();
	// async tasks used to load multiple feeds and invoke views that render the data
	protected ArrayList feedTasks = new ArrayList();
	/**
	 * Set in onCreate and used again by renderExtendedForecast to add day rows, so it must exist
	 * before any feed loads.
	 */
	private LayoutInflater inflater;
    protected Section section;

	/**
	 * Returns false only if executing some task throws. While any task is still unfinished it does
	 * nothing and returns true. For example, with three loaders and the second one RUNNING, the
	 * loop breaks at counter 1 and nothing reloads.
	 */
	@Override
	public boolean refresh() {
		boolean success = true;
		boolean allTasksComplete = true;
		// determine if all of them are marked FINISHED. if so, proceed with the process. if not, wait for them to finish.
		for(int counter = 0; counter < feedTasks.size(); counter++) {
			AsyncTask.Status status = ((PageLoader)feedTasks.get(counter)).getTask().getStatus();
			Logger.debug("Channel", "status of task " + counter + ": " + status);
			if(status != AsyncTask.Status.FINISHED) {
				allTasksComplete = false;
				break;
			}
		}

		if(allTasksComplete == true) {
			// The status text stays up until onFeedLoaded swaps the scroll view back in after a
			// successful render.
			setContentView(statusText); //  put the loading text up in place of ScrollView
			statusText.setText("loading...");
			// go run each of the async tasks
			for(int counter = 0; counter < feedTasks.size(); counter++) {
				((PageLoader)feedTasks.get(counter)).setTask(new FeedLoadTask(this));
				// set to non-visible the views for this task's feed content URL, so that the status text shows through
				ArrayList views = ((ArrayList)feedViews.get(((PageLoader)feedTasks.get(counter)).getUrl()));
				// The list always exists, because feedTasks was built from the keys of feedViews.
				for(int viewsCounter = 0; viewsCounter < views.size(); viewsCounter++) {
					((FeedViewInfo)views.get(viewsCounter)).view.setVisibility(View.GONE);
				}
				// A fresh FeedLoadTask was just set, because an AsyncTask instance can be executed
				// only once.
				try {
					// the section type is passed as a second parameter
					((PageLoader)feedTasks.get(counter)).getTask().execute(new String[] {((PageLoader)feedTasks.get(counter)).getUrl(), ((PageLoader)feedTasks.get(counter)).getSectionType()});
				} catch(Exception exception) {
					Logger.debug("Channel", "exception on execute of async task " + counter + ": " + exception);
					success = false;
				}
			}
		}
		return success;
	}

	/**
	 * Reads the section, builds the hidden views and their URL grouping, then starts the loads.
	 * Loads must start last, because onFeedLoaded looks up feedViews by URL.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a "section" parcelable extra; without it the cast or the title lookup fails.
		// section.activate() runs synchronously between the status calls.
		section = (Section)getIntent().getExtras().getParcelable("section");
        ChannelActivity.setStatusText(section.getTitle());
        section.activate();
        ChannelActivity.clearStatus();
		inflater = LayoutInflater.from(this);
		// Inflated with no parent so it can be passed straight to setContentView.
		statusText = (TextView)(inflater.inflate(R.layout.loading, null));
		setContentView(statusText);
		// The scroll view is built now but not shown until a feed renders.
		scrollView = new ScrollView(this);
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(contentLayout);
		// *** loads and calls appropriate layout for each view load task
		int viewsCount = 0;
		ArrayList<Feed> feeds = section.getFeeds();
		Iterator feedsIterator = feeds.iterator();
		while(feedsIterator.hasNext()) {
			View retrievedLayout = null;
			FeedViewInfo feedViewInfo = new FeedViewInfo(this);
			Feed feed = (Feed)feedsIterator.next();
			feedViewInfo.url = feed.getUrl();
			feedViewInfo.layoutName = feed.getViewName();
			feedViewInfo.feed = feed;
			// Layout names match case-insensitively against three known names. Any other name is
			// only logged and gets no view. For example, a feed named "radar" with its own URL
			// gets no loader at all.
			if(feedViewInfo.layoutName.equalsIgnoreCase("current-conditions") == true) {
				retrievedLayout = inflater.inflate(R.layout.unused_weather_current_conditions, null);
			} else if(feedViewInfo.layoutName.equalsIgnoreCase("todays-forecast") == true) {
				retrievedLayout = inflater.inflate(R.layout.unused_weather_todays_forecast, null);
			} else if(feedViewInfo.layoutName.equalsIgnoreCase("extended-forecast-vertical") == true) {
				retrievedLayout = inflater.inflate(R.layout.unused_weather_extended_forecast_vertical, null);
			} else {
				Logger.warn("Channel", "not rendering view: " + feedViewInfo.layoutName);
			}
			if(retrievedLayout != null) {
				feedViewInfo.view = retrievedLayout;
				viewsCount++;
				// Position is the 1-based order of rendered views, counting only feeds whose
				// layout was known.
				feedViewInfo.position = viewsCount;
				// Hidden until its renderer succeeds in onFeedLoaded.
				retrievedLayout.setVisibility(View.GONE);
				contentLayout.addView(retrievedLayout);
				ArrayList list;
				// Feeds that share a URL share one list, so a single load fills all of their
				// views. LinkedHashMap keeps insertion order, so loaders start in feed order.
				list = (ArrayList)feedViews.get(feedViewInfo.url);
				if(list == null) {
					list = new ArrayList();
					feedViews.put(feedViewInfo.url, list);
				}
				list.add(feedViewInfo);
			}
		}
		// Only logs how many views each URL will fill.
		Iterator keys = feedViews.keySet().iterator();
		while(keys.hasNext()) {
			String key = (String)keys.next();
			ArrayList list;
			list = (ArrayList)feedViews.get(key);
			Logger.debug("Channel", "process starting for views: " + list.size() + " url:" + key);
		}
		// one PageLoader per feed URL, started here; refresh() runs them again once all have finished
		for(Object key : feedViews.keySet()) {
			// The section type travels with the URL. refresh() passes it as the second execute
			// parameter.
			PageLoader loader = new PageLoader(new FeedLoadTask(this), (String)key, section.getType());
			feedTasks.add(loader);
			loader.start();
		}
	}
	
	private static boolean setElementText(View layout, String elementText, String elementName, int elementIdentifier, int sizeLimit, String postfix, String prefix) {
		String fixedText;
		boolean success = false;
		if(layout == null) {
			Logger.warn("Channel", "view problem - no viewgroup for elmnt: " + elementName);
		} else {
			fixedText = elementText;
			if(fixedText != null) {
				fixedText = fixedText.trim();
				if(fixedText.length() > 0) {
					if(sizeLimit > 0) {
						if(fixedText.length() > sizeLimit) {
							fixedText = fixedText.substring(0, sizeLimit);
						}
					}
				}
			}
			// Null or blank text becomes "" with no prefix or postfix. A missing city therefore
			// shows nothing rather than a bare "Current Conditions in ".
			if(fixedText == null  ||  fixedText.length() <= 0) {
				Logger.warn("Channel", elementName + " not found or empty");
				fixedText = "";
			} else {
				if(prefix != null  &&  prefix.length() > 0) {
					fixedText = prefix + fixedText;
				}
				if(postfix != null  &&  postfix.length() > 0) {
					fixedText += postfix;
				}
			}
			TextView view = (TextView)layout.findViewById(elementIdentifier);
			if(view != null) {
				// Html.fromHtml interprets tags and entities in the feed text, and images go
				// through ChannelActivity.imageGetter.
				view.setText(Html.fromHtml(fixedText, ChannelActivity.imageGetter, null));
				success = true;
			} else {
				Logger.warn("Channel", "view problem - no place for: " + elementName);
			}
		}
		return success;
	}
	
	/**
	 * Scans "weather" items in the "Current Conditions" and "Weather Images" categories. The first
	 * matching conditions item with weather data fills the text fields. The first images item
	 * fills the image link when the feed has an image-link-name. Success starts false, so a scan
	 * that renders nothing returns false. If the feed or its attributes are null, filterTitle
	 * stays null and matched stays false. In that case neither part can render and the result is
	 * false.
	 */
	private boolean renderCurrentConditions(ArrayList items, FeedViewInfo feedViewInfo) {
		boolean success = false;
		boolean rendered = false;
		// grab a filter-title or image-link-name, if available
		boolean matched = false;
		String filterTitle = null;
		if(feedViewInfo.feed != null  &&  feedViewInfo.feed.getAttributes() != null) {
			filterTitle = feedViewInfo.feed.getAttributes().get("filter-title");
			if(filterTitle == null  ||  filterTitle.length() == 0) {
				Logger.debug("Channel", "no filter-title provided so skipping match");
				matched = true;
			}
		}
		
		boolean renderedImages = false;
		String imageLinkName = null;
		if(feedViewInfo.feed != null  &&  feedViewInfo.feed.getAttributes() != null) {
			imageLinkName = feedViewInfo.feed.getAttributes().get("image-link-name");
			if(imageLinkName == null  ||  imageLinkName.length() == 0) {
				Logger.debug("Channel", "no image-link-name provided so skipping");
				renderedImages = true;
			}
		}
		
		ViewGroup layout = (ViewGroup)(feedViewInfo.view);
		int itemsCounter = 0;
		// stop once both the conditions and the image link are rendered
		while(itemsCounter < items.size()  &&  ((renderedImages == false)  ||  (rendered == false))) {
			FeedItem item = (FeedItem)(items.get(itemsCounter));
			if(item.getType().equalsIgnoreCase("weather") == true) {
				if(item.getCategory() != null  &&  (item.getCategory().equalsIgnoreCase("Current Conditions") == true  || item.getCategory().equalsIgnoreCase("Weather Images") == true)) {
					// see if this guy matches the filter
					if(filterTitle != null  &&  filterTitle.length() > 0  &&  matched == false) {
						// The match is case-sensitive. Once one title contains the filter, matched
						// stays true for every later item.
						matched = item.getTitle().contains(filterTitle);
						Logger.debug("Channel", "filter-title match for: '" + filterTitle + "' is: " + matched);
					}
					// Each field returns false on the first missing TextView. Fields set before it
					// keep their text and the view stays hidden.
					if(rendered == false  &&  item.getCategory().equalsIgnoreCase("Current Conditions") == true  && matched) {
						if(item.getWeather() != null) {
							WeatherConditions conditions = item.getWeather();
							// The city is cut to 15 characters before the prefix is added, so the
							// header can be longer than 15.
							success = setElementText(layout, conditions.getCityName(), "wn:cityname", R.id.weatherHeaderText, 15, null, "Current Conditions in ");
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getTempFahrenheit(), "wn:tempfahrenheit", R.id.WeatherConditionsTemperature, 3, "\u2109", null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getDescription(), "wn:description", R.id.WeatherConditionsDescription, 15, null, null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getRealTempFahrenheit(), "wn:realtempfahrenheit", R.id.weather_current_wn_realtempfahrenheit, 3, "\u2109", null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getBarometricPressure(), "wn:barometricpressure", R.id.weather_current_wn_barometricpressure, 10, "in", null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getWindDirection(), "wn:winddirection", R.id.weather_current_wn_winddirection, 10, " ", null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getWindSpeed(), "wn:windspeed", R.id.weather_current_wn_windspeed, 10, "mi", null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getRelativeHumidity(), "wn:relativehumidity", R.id.weather_current_wn_relativehumidity, 10, null, null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getSunrise(), "wn:sunrise", R.id.weather_current_wn_sunrise, 10, null, null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getSunset(), "wn:sunset", R.id.weather_current_wn_sunset, 10, null, null);
							if(success == false) {
								return success;
							}
							rendered = true;
						}
					} else if(renderedImages == false  &&  item.getCategory().equalsIgnoreCase("Weather Images") == true  &&  imageLinkName != null  &&  imageLinkName.length() > 0) {
						// The link view's text is the image-link-name itself, cut to 30
						// characters.
						success = setElementText(layout, imageLinkName, "manifest image-link-name", R.id.weather_current_image, 30, null, null);
						if(success == false) {
							return success;
						}
						// lastly, make the image link visible
						View linkView = layout.findViewById(R.id.weather_current_image);
						if(linkView != null) {
							linkView.setOnTouchListener(new WeatherTouchListener());
							// The item link is kept as the view tag. getLink() must be non-null
							// here.
							linkView.setTag(item.getLink().toString());
							linkView.setOnClickListener(new WeatherClickListener(this));
							// The link view is made visible only after its text, tag and listeners
							// are set.
							linkView.setVisibility(View.VISIBLE);
						}
						// prevent processing additional items
						renderedImages = true;
					}
				}
			}
			itemsCounter++;
		}
		return success;
	}

	/**
	 * Sets the "Today's Forecast" header, then scans the items. A "Current Forecast" item supplies
	 * the description and large image. The first item in filterCategory (default "Weather Local")
	 * that is of type "weather", matches the filter, and has weather data supplies the high and
	 * low. A missing image URL sets success false without leaving the loop, so a later high/low
	 * that renders sets it back to true. If the attributes are null, filterCategory stays null.
	 * equalsIgnoreCase(null) is false, so only "Current Forecast" items are used.
	 */
	private boolean renderTodaysForecast(ArrayList items, FeedViewInfo feedViewInfo) {
		boolean success = true;
		boolean rendered = false;
		ViewGroup layout = (ViewGroup)(feedViewInfo.view);
		// specific header for this feed/element
		if(layout == null) {
			Logger.warn("Channel", "view problem - no viewgroup in view info");
			success = false;
		} else {
			TextView view = (TextView)layout.findViewById(R.id.weatherHeaderText);
			if(view != null) {
				view.setText("Today's Forecast");
			} else {
				success = false;
				Logger.warn("Channel", "view problem - no place for header text in " + feedViewInfo.layoutName);
			}
		}

		if(success == true) {
			// grab a filter-title, if available
			boolean matched = false;
			String filterTitle = null;
			String filterCategory = null;
			if(feedViewInfo.feed != null  &&  feedViewInfo.feed.getAttributes() != null) {
				filterTitle = feedViewInfo.feed.getAttributes().get("filter-title");
				filterCategory = feedViewInfo.feed.getAttributes().get("filter-category");
				if(filterTitle == null  ||  filterTitle.length() == 0) {
					Logger.debug("Channel", "no filter-title provided so skipping match");
					matched = true;
				}
				if(filterCategory == null  ||  filterCategory.length() == 0) {
					Logger.debug("Channel", "no filter-category provided so defaulting to: 'Weather Local'");
					filterCategory = "Weather Local";
				} else {
					Logger.debug("Channel", "filter-category provided: '" + filterCategory + "'");
				}
			}
	
			boolean imageAdded = false;
			int itemsCounter = 0;
			// stop once both the image and the temperatures are rendered
			while(itemsCounter < items.size()  &&  (imageAdded == false  ||  rendered == false)) {
				FeedItem item = (FeedItem)(items.get(itemsCounter));
				if(item.getCategory() != null  &&  (item.getCategory().equalsIgnoreCase("Current Forecast") == true  ||  item.getCategory().equalsIgnoreCase(filterCategory))) {
					if(item.getCategory().equalsIgnoreCase("Current Forecast") == true) {
						imageAdded = true;
						// A size limit of 0 leaves the description at full length.
						success = setElementText(layout, item.getDescription(), "description", R.id.weather_day_description, 0, null, null);
						if(success == false) {
							return success;
						}
						ImageView imageView = (ImageView)(layout.findViewById(R.id.weather_day_image));
						if(imageView == null) {
							success = false;
							Logger.warn("Channel", "view problem - no place for image in " + feedViewInfo.layoutName);
							return success;
						}
						if(item.getLargeImageUrl() != null) {
							imageLoader.loadImage(item.getLargeImageUrl().toString(), imageView);
						} else {
							Logger.warn("Channel", "no image found in message for " + feedViewInfo.layoutName);
							success = false;
						}
					}
					// see if this guy matches the filter
					if(filterTitle != null  &&  filterTitle.length() > 0  &&  matched == false) {
						matched = item.getTitle().contains(filterTitle);
						Logger.debug("Channel", "filter-title match for: '" + filterTitle + "' is: " + matched);
					}
					
					// This needs a filter match, the chosen category and type "weather". Items
					// without weather data are passed over and the scan goes on.
					if(matched == true  &&  item.getCategory().equalsIgnoreCase(filterCategory) == true  &&  item.getType().equalsIgnoreCase("weather") == true) {
						if(item.getWeather() != null) {
							WeatherConditions conditions = item.getWeather();
							success = setElementText(layout, conditions.getHigh(), "wn:high", R.id.weather_day_wn_high, 3, "\u2109", null);
							if(success == false) {
								return success;
							}
							success = setElementText(layout, conditions.getLow(), "wn:low", R.id.weather_day_wn_low, 3, "\u2109", null);
							if(success == false) {
								return success;
							}
							rendered = true;
						}
					}
				}
				itemsCounter++;
			}
		}
		
		return success;
	}

	/**
	 * Sets the "Extended Forecast" header, then turns each matching weather item into one day row.
	 * Unlike the other renderers, the filter must be matched again for each day when a
	 * filter-title is set. The loop ends at the first failure and returns false.
	 */
	private boolean renderExtendedForecast(ArrayList items, FeedViewInfo feedViewInfo) {
		boolean success = true;
		ViewGroup layout = (ViewGroup)(feedViewInfo.view);
		// specific header for this feed/element
		if(layout == null) {
			Logger.warn("Channel", "view problem - no viewgroup in view info");
			success = false;
		} else {
			Logger.debug("Channel", "extended forecast view children count: " + layout.getChildCount());
			TextView view = (TextView)layout.findViewById(R.id.weatherHeaderText);
			if(view != null) {
				view.setText("Extended Forecast");
			} else {
				success = false;
				Logger.warn("Channel", "view problem - no place for header text in " + feedViewInfo.layoutName);
			}
		}

		if(success == true) {
			int dayCounter = 0;
			// grab a filter-title, if available
			boolean matched = false;
			String filterTitle = null;
			String filterCategory = null;
			if(feedViewInfo.feed != null  &&  feedViewInfo.feed.getAttributes() != null) {
				filterTitle = feedViewInfo.feed.getAttributes().get("filter-title");
				filterCategory = feedViewInfo.feed.getAttributes().get("filter-category");
				if(filterTitle == null  ||  filterTitle.length() == 0) {
					Logger.debug("Channel", "no filter-title provided so skipping match");
					matched = true;
				}
				if(filterCategory == null  ||  filterCategory.length() == 0) {
					Logger.debug("Channel", "no filter-category provided so defaulting to: 'Weather Local'");
					filterCategory = "Weather Local";
				} else {
					Logger.debug("Channel", "filter-category provided: '" + filterCategory + "'");
				}
			}
	
			int itemsCounter = 0;
			View dayLayout = null;
			// A missing image with no weather data leaves success false, which also ends the loop
			// here.
			while(itemsCounter < items.size()  &&  success == true) {
				FeedItem item = (FeedItem)(items.get(itemsCounter));

				// see if this guy matches the filter
				if(filterTitle != null  &&  filterTitle.length() > 0  &&  matched == false) {
					matched = item.getTitle().contains(filterTitle);
					Logger.debug("Channel", "filter-title match for: '" + filterTitle + "' is: " + matched);
				}
				
				if(item.getType().equalsIgnoreCase("weather") == true  &&  matched == true  &&  item.getCategory() != null  &&  item.getCategory().equalsIgnoreCase(filterCategory)) {
					if(filterTitle != null  &&  filterTitle.length() > 0) {  // with a filter-title, the match has to be found again for the next item
						matched = false;
					}
					dayCounter++;
					// Each day takes two children, the row and then its divider. With one child
					// ahead of the first row, day 1 sits at index 1, day 2 at index 3, and so on.
					// Rows left from an earlier load are reused instead of added again.
					dayLayout = layout.getChildAt((dayCounter * 2) - 1);
					// will have to inflate a new one if one does not already exist
					if(dayLayout == null) {
						Logger.debug("Channel", "adding R.layout.weather_day for: " + (itemsCounter * 2 - 1) + " " + feedViewInfo.layoutName);
						dayLayout = inflater.inflate(R.layout.item_weather_forecast_day, null);
						layout.addView(dayLayout);
						layout.addView(inflater.inflate(R.layout.item_weather_forecast_divider, null));
					}
					if(dayLayout == null) {
						success = false;
						Logger.warn("Channel", "no daily view layout found for " + feedViewInfo.layoutName);
						return success;
					}
					// The image and text ids are looked up inside the day row, not the outer
					// layout.
					ImageView imageView = (ImageView)(dayLayout.findViewById(R.id.weather_day_image));
					if(imageView == null) {
						success = false;
						Logger.warn("Channel", "view problem - no place for image in " + feedViewInfo.layoutName);
						return success;
					}
					if(item.getLargeImageUrl() != null) {
						imageLoader.loadImage(item.getLargeImageUrl().toString(), imageView);
					} else {
						success = false;
						Logger.warn("Channel", "no image found in message for " + feedViewInfo.layoutName);
					}
	
					if(item.getWeather() != null) {
						WeatherConditions conditions = item.getWeather();
						// The forecast text is unlimited, the day is cut to 10 characters, and
						// high/low to 3.
						success = setElementText(dayLayout, conditions.getForecast(), "wn:forecast", R.id.weather_day_description, 0, null, null);
						if(success == false) {
							return success;
						}
						success = setElementText(dayLayout, conditions.getDay(), "wn:day", R.id.weather_day_wn_day, 10, null, null);
						if(success == false) {
							return success;
						}
						success = setElementText(dayLayout, conditions.getHigh(), "wn:high", R.id.weather_day_wn_high, 3, "\u2109", null);
						if(success == false) {
							return success;
						}
						success = setElementText(dayLayout, conditions.getLow(), "wn:low", R.id.weather_day_wn_low, 3, "\u2109", null);
						if(success == false) {
							return success;
						}
					}
				}
				itemsCounter++;
			}
		}
		
		return success;
	}

	// this is used for individually asynchronously loaded feeds
	@Override
    public void onFeedLoaded(ArrayList items, String feedURL, String feedLocation) {
		boolean success;
		int position = 0;
		ArrayList list;
		list = (ArrayList)(feedViews.get(feedURL));
		if(items != null  &&  items.size() > 0) {
			Logger.info("Channel", "count: " + items.size() + " from feedURL: " + feedURL);
			for(position = 0; position < list.size(); position++) {
				FeedViewInfo feedViewInfo = (FeedViewInfo)(list.get(position));
				success = false;
				// Layout names are matched the same way as in onCreate to choose the renderer.
				if(feedViewInfo.layoutName.equalsIgnoreCase("current-conditions") == true) {
					success = renderCurrentConditions(items, feedViewInfo);
				} else if(feedViewInfo.layoutName.equalsIgnoreCase("todays-forecast") == true) {
					success = renderTodaysForecast(items, feedViewInfo);
				} else if(feedViewInfo.layoutName.equalsIgnoreCase("extended-forecast-vertical") == true) {
					success = renderExtendedForecast(items, feedViewInfo);
				}
				if(success == true) {
					// Each successful render swaps the scroll view in and shows its own view. A
					// failed view keeps whatever visibility it already had.
					feedViewInfo.selected = true;
					setContentView(scrollView); //  put ScrollView up when at least one feed is successfully rendered
					feedViewInfo.view.setVisibility(View.VISIBLE);
					Logger.debug("Channel", "rendering view-layout: " + feedViewInfo.layoutName);
				} else {
					Logger.warn("Channel", "not rendering view-layout: " + feedViewInfo.layoutName);
				}
			}
		}
		boolean visible = false;
		// The check covers views of every URL. The first load that shows nothing still shows "no
		// items available" until another feed renders.
		for(String key : (Set<String>)feedViews.keySet()) {
			list = (ArrayList)feedViews.get(key);
			for(position = 0; position < list.size(); position++) {
				if(((FeedViewInfo)list.get(position)).view.getVisibility() == View.VISIBLE) {
					visible = true;
				}
			}
		}
		if(visible == false) {
			Logger.debug("Channel", "weather views none visible - showing 'not available' view");
			setContentView(statusText);
			statusText.setText("no items available");
		}
	}

	/**
	 * Re-activates the section on every resume. On first start this follows the same calls already
	 * made in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ChannelActivity.setStatusText(section.getTitle());
		section.activate();
		ChannelActivity.clearStatus();
    }

	
}
