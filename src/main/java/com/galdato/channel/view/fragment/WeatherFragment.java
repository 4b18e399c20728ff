/*
 * Renders a section's weather feeds into one inflated layout and keeps them refreshed.
 * onCreateView builds sectionSlots, which maps each feed URL to the slot records for its target
 * views, then creates one PageLoader per URL. reload hides every slot and starts or restarts those
 * loaders. Each finished load comes back through onFeedLoaded, which renders every slot for that
 * URL with the routine for its layout keyword and reveals the slot on success. The ExpiryTimer is
 * started after a successful render and checked in onResume to trigger a reload, while fullscreen
 * image viewing goes through the shared browser view and the two listener classes.
 */
package com.galdato.channel.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdato.channel.ChannelActivity;
import com.galdato.channel.ChannelApplication;
import com.galdato.channel.Feed;
import com.galdato.channel.Section;
import com.galdato.channel.WSET.R;
import com.galdato.channel.PageLoader;
import com.galdato.channel.FeedLoadTask;
import com.galdato.channel.ImageLoader;
import com.galdato.channel.FeedItem;
import com.galdato.channel.WeatherConditions;
import com.galdato.channel.ContentListener;
import com.galdato.channel.Logger;
import com.galdato.channel.refresh.ExpiryTimer;
import com.galdato.channel.widget.BrowserView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Fragment that shows one section's weather feeds: current conditions, today's forecast, extended
 * forecast and weather images. Each feed's view-layout maps to a fixed sub-view of item_weather;
 * feeds with other layouts are skipped.
 */
public final class WeatherFragment extends Fragment implements ContentListener {

    // section whose feeds are loaded
    private Section section;

    /**
     * This is the inner weatherLayout of the root view, and the four fixed feed target views are
     * looked up inside it.
     */
    private LinearLayout container;
    /**
     * reload shows this spinner, and it is hidden only after at least one slot renders.
     */
    private ProgressBar progressBar;
    /**
     * Receives the condition-specific background chosen while rendering current conditions. It is
     * null-checked there, so a layout without this id just skips the background.
     */
    private ImageView backgroundImage;
    /**
     * Started after a successful render, and onResume calls reload once it reports expired.
     */
    private ExpiryTimer refreshTracker = new ExpiryTimer();

    /**
     * Shared fullscreen browser from the layout. The expand listener loads images into it, and
     * both the exit listener and onResume hide it.
     */
    protected BrowserView browser;

    /**
     * Holds one PageLoader per distinct feed URL, in sectionSlots key order, and is emptied and
     * rebuilt on every onCreateView.
     */
    private ArrayList feedLoaders = new ArrayList();

    // state records for sections.  each key can have multiple states
    private LinkedHashMap sectionSlots = new LinkedHashMap();

    // background images by weather condition
    private static final String WEATHER_IMAGE_CLEAR = "http://images.example/weather_back_clear_sun.jpg";
    private static final String WEATHER_IMAGE_PCLOUDY = "http://images.example/weather_back_part_cloudy.jpg";
    private static final String WEATHER_IMAGE_CLOUDY = "http://images.example/weather_back_cloudy.jpg";
    private static final String WEATHER_IMAGE_RAIN = "http://images.example/weather_back_rain.jpg";
    private static final String WEATHER_IMAGE_SNOW = "http://images.example/weather_back_snow.jpg";
    private static final String WEATHER_IMAGE_FOG = "http://images.example/weather_back_haze_fog.jpg";
    private static final String WEATHER_IMAGE_TORNADO = "http://images.example/weather_back_tornado.jpg";
    private static final String WEATHER_IMAGE_HURRICANE = "http://images.example/weather_back_hurricane.jpg";

    private static final String TAG = "WeatherFragment";
    /**
     * Bundle key under which onCreateView reads the Section parcelable.
     */
    private static final String ARG_SECTION = "section";

    /**
     * Hides every slot, shows the spinner, then sets each loader going; results arrive later
     * through onFeedLoaded. Hiding first means a refresh clears stale data until each slot renders
     * again.
     */
    private void reload() {
        // hide views
        Collection slotLists = sectionSlots.values();

        for (Iterator iter1 = slotLists.iterator(); iter1.hasNext();) {
            ArrayList slots = (ArrayList) iter1.next();
            if (slots != null) {
                for (Iterator iter2 = slots.iterator(); iter2.hasNext();) {
                    SectionState slot = (SectionState) iter2.next();
                    if (slot.view != null) {
                        slot.view.setVisibility(View.GONE);
                    }
                }
            }
        }

        // show the progressBar
        progressBar.setVisibility(View.VISIBLE);

        for (Iterator iter1 = feedLoaders.iterator(); iter1.hasNext();) {
            PageLoader loader = (PageLoader) iter1.next();
            // A loader that has run before is restarted with a new FeedLoadTask bound to this
            // fragment. A loader never started uses the task created in createFeedLoaders.
            if (loader.isStarted()) {
                loader.restart(new FeedLoadTask(this));
            } else {
                loader.start();
            }
        }
    }

    /**
     * Finds the TextView resourceId under view and fills it with the text after trimming, cutting
     * to trimSize when that is positive, and wrapping in prefix and suffix. Missing or blank text
     * is logged and written as an empty string, and the method still returns true. It returns
     * false only for a null view or a missing TextView, and callers stop rendering on false.
     * Example: text " 72 " with trimSize 3 and the degree suffix trims to "72", which is not cut,
     * giving "72°".
     */
    private static boolean setElementText(View view, String text,
            String elementLabel, int resourceId, int trimSize, String suffix,
            String prefix) {
        String outputText = null;

        if (view == null) {
            Logger.error(TAG, "view problem - no viewgroup for elmnt: " + elementLabel);
            return false;
        }

        if (text != null) {
            outputText = text.trim(); // remove leading/trailing spaces

            // A trimSize of zero or less means no limit. With a positive trimSize the cut happens
            // before prefix and suffix are added, so "Scattered Clouds" with trimSize 15 becomes
            // "Scattered Cloud".
            if (outputText.length() > 0 && trimSize > 0 && outputText.length() > trimSize) {
                outputText = outputText.substring(0, trimSize);
            }
        }

        // Prefix and suffix are skipped for empty text, so an absent reading clears the field
        // instead of showing only its unit or label.
        if (outputText == null || outputText.length() <= 0) {
            outputText = "";
            Logger.error(TAG, elementLabel + " not found or empty");
        } else {
            if (prefix != null && prefix.length() > 0) {
                outputText = prefix + outputText;
            }

            if (suffix != null && suffix.length() > 0) {
                outputText += suffix;
            }
        }

        TextView tv = (TextView) view.findViewById(resourceId);
        if (tv != null) {
            // The result is parsed as HTML, so the text may carry markup and entities, and any
            // image tags are resolved through ChannelActivity.imageGetter.
            tv.setText(Html.fromHtml(outputText, ChannelActivity.imageGetter, null));
        } else {
            Logger.error(TAG, "view problem - no place for: " + elementLabel);
            return false;
        }

        return true;
    }

    /**
     * Sets the header to "Today's Forecast", then scans items until it has both the Current
     * Forecast description and a weather-type item of the filter category with conditions that
     * passes the title filter. Only the description is written to the view; a matching forecast
     * item just ends the scan. It returns false when the view or header is missing or the
     * description cannot be placed, and otherwise true whether or not anything matched.
     */
    private static boolean renderTodayForecast(ArrayList messages,
            SectionState state) {
        boolean success = true;

        ViewGroup vg = (ViewGroup) state.view;
        if (vg == null) {
            Logger.error(TAG, "view problem - no viewgroup in view info");
            success = false;
        } else {
            // If the header TextView is missing, the item scan is skipped and the slot fails.
            TextView tv = (TextView) vg.findViewById(R.id.weatherHeaderText);
            if (tv != null) {
                tv.setText("Today's Forecast");
             } else {
                 success = false;
                 Logger.error(TAG, "view problem - no place for header text in " + state.layoutName);
             }
        }

        if (success) {
            boolean descriptionSet = false;
            boolean forecastSet = false;
            String filterTitle = null;
            String filterCategory = null;
            boolean filterTitleMatch = false;
            FeedItem item = null;

            // obtain search parameters for filter-title and filter-category
            // if they do not exist then just use the hard-coded filter-category
            // but skip the title search
            if (state.feed != null && state.feed.getAttributes() != null) {
                // Without feed attributes both filters stay null. filterTitleMatch then stays
                // false and the category comparison against null fails, so only Current Forecast
                // items match and the scan runs through every item.
                filterTitle = (String) state.feed.getAttributes().get(
                        "filter-title");
                filterCategory = (String) state.feed.getAttributes().get(
                        "filter-category");

                if (filterTitle == null || filterTitle.length() == 0) {
                    Logger.debug(TAG, "no filter-title provided so skipping match");
                    // An empty filter-title counts as already matched, so every item passes the
                    // title test.
                    filterTitleMatch = true;
                }

                if (filterCategory == null || filterCategory.length() == 0) {
                    Logger.debug(TAG, "no filter-category provided so defaulting to: 'Weather Local'");
                    filterCategory = "Weather Local";
                } else {
                    Logger.debug(TAG, "filter-category provided: '"
                            + filterCategory + "'");
                }
            }

            // The scan stops early once both the description and a forecast item are found;
            // otherwise it walks every item.
            for (int i = 0; (!descriptionSet || !forecastSet) && i < messages.size(); i++) {
                item = (FeedItem) messages.get(i);

                // filter by category: we are looking for either
                //  1) the "Current Forecast" summary or
                //  2) category filter-category, type Weather and title: filter-title
                //
                // categories are compared case insensitive
                if (item.getCategory() != null &&
                        (item.getCategory().equalsIgnoreCase("Current Forecast")
                                || item.getCategory().equalsIgnoreCase(filterCategory))) {

                    // A Current Forecast item fills the description. If filterCategory is also
                    // "Current Forecast", the same item can go on to count as the forecast below.
                    if (item.getCategory().equalsIgnoreCase("Current Forecast")) {
                        success = setElementText(vg, item.getDescription(),
                                "description", R.id.weatherTodayDescription, 0, null, null);
                        if (!success) {
                            return success;
                        }
                        descriptionSet = true;
                    }

                    // if very first item in feed this runs first so test
                    // before using filterTitleMatch to skip title matching
                    if (filterTitle != null && filterTitle.length() > 0 && !filterTitleMatch) {
                        // contains is case-sensitive, unlike the category tests. Once true the
                        // flag is never reset in this method, so later items also pass.
                        filterTitleMatch = item.getTitle().contains(filterTitle);
                        Logger.debug(TAG, "filter-title match for: '" + filterTitle +
                                "' is: " + filterTitleMatch);
                    }

                    // An item ends the scan only when it passes the title filter, has the filter
                    // category and type weather, and carries non-null conditions.
                    if (filterTitleMatch
                            && item.getCategory().equalsIgnoreCase(filterCategory)
                            && item.getType().equalsIgnoreCase("weather")) {

                        // Only the presence of conditions is checked; none of their fields are
                        // shown by this method.
                        if (item.getWeather() != null) {
                            forecastSet = true;
                            success = true;
                        }
                    }
                }
            } // end for
        } // end if

        return success;
    }

    /**
     * Builds one PageLoader per URL key in sectionSlots, each with a FeedLoadTask bound to this
     * fragment and the section's type. Feeds that share a URL are therefore fetched once. The
     * loaders are only created here, and reload is what starts them.
     */
    private void createFeedLoaders() {
        // create a PageLoader for each feed

        if (section != null) {
            Set s = sectionSlots.keySet();
            for (Iterator iter = s.iterator(); iter.hasNext();) {
                String feedURL = (String) iter.next();
                PageLoader pageLoader = new PageLoader(new FeedLoadTask(this),
                        feedURL, section.getType());

                feedLoaders.add(pageLoader);
            }
        }
    }

    /**
     * Fills the extended forecast with one row per matching day. Each weather-type item of the
     * filter category that has passed the title filter becomes the next day row; an existing row
     * is reused, or a new day row plus divider is inflated. Each row gets the item's large image
     * through the ImageLoader, then the forecast text, day, high and low from its conditions. A
     * missing view, row, image slot, image URL or text field makes it return false, and the
     * remaining days are not filled.
     */
    private boolean renderExtendedForecast(ArrayList messages,
            SectionState state) {
        ViewGroup vg;
        boolean success = true;
        LayoutInflater inflater = getInflater();

        vg = (ViewGroup) state.view;
        if (vg == null) {
            Logger.error(TAG, "view problem - no viewgroup in view info");
            success = false;
        } else {
            Logger.debug(TAG, "extended forecast view children count: "
                    + vg.getChildCount());
            TextView tv = (TextView) vg.findViewById(R.id.weatherHeaderText);
            if (tv != null) {
               tv.setText("Extended Forecast");
            } else {
                success = false;
                Logger.error(TAG, "view problem - no place for header text in " + state.layoutName);
            }
        }

        if (success) {
            // Counts matched days. Day n uses child 2*(n-1) of the rows container, so the third
            // day uses child 4, and the dividers sit at the odd indexes.
            int forecastIndex = 0;
            FeedItem item = null;
            String filterTitle = null;
            String filterCategory = null;
            boolean filterTitleMatch = false;

            // obtain search parameters for filter-title and filter-category
            // if they do not exist then just use the hard-coded filter-category
            // but skip the title search
            if (state.feed != null && state.feed.getAttributes() != null) {
                filterTitle = (String) state.feed.getAttributes().get(
                            "filter-title");
                filterCategory = (String) state.feed.getAttributes().get(
                        "filter-category");
                // When the feed has no attributes, filterCategory stays null and filterTitleMatch
                // stays false. No item then qualifies, and the method returns true with only the
                // header set.
                if (filterTitle == null || filterTitle.length() == 0) {
                    Logger.debug(TAG, "no filter-title provided so skipping match");
                    filterTitleMatch = true;
                }

                if (filterCategory == null || filterCategory.length() == 0) {
                    Logger.debug(TAG, "no filter-category provided so defaulting to: 'Weather Local'");
                    filterCategory = "Weather Local";
                } else {
                    Logger.debug(TAG, "filter-category provided: '"
                            + filterCategory + "'");
                }
            }

            // The loop uses forecastRows without a check for every matched day, so the layout must
            // contain weatherForecastRows.
            LinearLayout forecastRows = (LinearLayout) vg.findViewById(R.id.weatherForecastRows);

            for (int i = 0; success && i < messages.size(); i++) {
                item = (FeedItem) messages.get(i);

                // match the title against filter-title until a match is found
                if (filterTitle != null && filterTitle.length() > 0 && !filterTitleMatch) {
                    filterTitleMatch = item.getTitle().contains(filterTitle);
                    Logger.debug(TAG, "filter-title match for: '" + filterTitle +
                            "' is: " + filterTitleMatch);
                }

                // filter by category: we need
                // filter-category as category, Weather as type and
                // a matching title (if filter-title does not exist or is empty
                // then skip the title search part)
                //
                // strings are compared case insensitive
                //
                if (item.getType().equalsIgnoreCase("weather") && filterTitleMatch) {

                    if (item.getCategory() != null
                            && item.getCategory().equalsIgnoreCase(filterCategory)) {

                        // With filter-title set, each day needs a fresh title match. For example,
                        // a matching-title item of another category followed by a filter-category
                        // weather item yields one day from the second item, and then the flag is
                        // cleared for the next day.
                        if (filterTitle != null && filterTitle.length() > 0) {
                            filterTitleMatch = false; // reset to require new match for next day
                        }

                        // found a new day forecast
                        forecastIndex++;

                        // find the daily view
                        // two views per day--one is the day and one is a divider--so
                        // the index is doubled
                        View dailyView = forecastRows.getChildAt((forecastIndex-1)*2);

                        // The row is inflated with no parent and a divider is appended after it,
                        // which keeps days at even indexes. With no activity there is no inflater,
                        // so a missing row fails the render.
                        if (dailyView == null && inflater != null) {
                            // there is no view so inflate one
                            dailyView = inflater.inflate(R.layout.item_weather_forecast_day, null);
                            forecastRows.addView(dailyView); // add the day view
                            forecastRows.addView(inflater.inflate(R.layout.item_weather_forecast_divider, null));
                        }

                        // Because success is now false, continue ends the loop at its next
                        // condition check.
                        if (dailyView == null) {
                            success = false;
                            Logger.error(TAG, "no daily view layout found for " + state.layoutName);
                            continue;
                        }

                        // A missing image view returns at once, while a missing image URL only
                        // ends the loop.
                        ImageView imageView = (ImageView) dailyView
                                .findViewById(R.id.weather_day_image);
                        if (imageView != null) {
                            // A day without a large image URL fails the render. Its text fields
                            // are then skipped, because the check below needs success, and later
                            // days are not processed.
                            if (item.getLargeImageUrl() != null) {
                                ImageLoader  il = getImageLoader();
                                if (il != null) {
                                    // The image loads through the activity's ImageLoader, and this
                                    // step is skipped when there is no activity.
                                    il.loadImage(item.getLargeImageUrl().toString(), imageView);
                                }
                            } else {
                                success = false;
                                Logger.error(TAG, "no image found in message for " + state.layoutName);
                            }
                        } else {
                            success = false;
                            Logger.error(TAG, "view problem - no place for image in " + state.layoutName);
                            return success;
                        }

                        if (success && item.getWeather() != null) {
                            WeatherConditions conditions = item.getWeather();

                            success = setElementText(dailyView,
                                    conditions.getForecast(),
                                    "wn:forecast", R.id.weather_day_description, 0, null, null);
                            if (!success) {
                                return success;
                            }

                            // The day name is cut to 10 characters, and high and low are cut to 3
                            // with a degree sign appended. For example, a high of "105" shows as
                            // "105°", and "1050" would also show as "105°".
                            success = setElementText(dailyView,
                                    conditions.getDay(),
                                    "wn:day", R.id.weather_day_wn_day, 10, null, null);
                            if (!success) {
                                return success;
                            }

                            success = setElementText(dailyView,
                                    conditions.getHigh(),
                                    "wn:high", R.id.weather_day_wn_high, 3, "\u00B0", null);
                            if (!success) {
                                return success;
                            }

                            success = setElementText(dailyView,
                                    conditions.getLow(),
                                    "wn:low", R.id.weather_day_wn_low, 3, "\u00B0", null);
                            if (!success) {
                                return success;
                            }
                        }
                    } // end if category matches
                }

            } // end for each item
        } // end if success
        return success;
    }

    /**
     * Returns the attached ChannelActivity's inflater, or null when there is none; callers then
     * cannot inflate new rows or cells.
     */
    private LayoutInflater getInflater() {
        ChannelActivity ca = (ChannelActivity) getActivity();
        return ca != null ? ca.getLayoutInflater() : null;
    }

    /**
     * Fills the image cells container with one cell per item, in order and with no filtering. Cell
     * i is reused, or inflated and added. Its header gets the item title, and its BrowserView
     * loads the weather_image template with IMG_SRC and, when present, TITLE. The cell's expand
     * button opens the same parameters fullscreen. An item without an image URL, or a cell without
     * a header, fails the render and ends the loop after that cell.
     */
    private boolean renderWeatherImages(ArrayList messages,
            SectionState state) {
        boolean success = true;
        ViewGroup vg;
        LayoutInflater inflater = getInflater();

        vg = (ViewGroup) state.view;
        if (vg == null) {
            Logger.error(TAG, "view problem - no viewgroup in view info");
            success = false;
        }

        if (success) {
            LinearLayout weatherImageCells = (LinearLayout) vg.findViewById(R.id.weatherImageCells);

            FeedItem item = null;

            for (int i = 0; success && i < messages.size(); i++) {
                // NOTE: no filtering here; every item gets an image cell

                item = (FeedItem) messages.get(i);

                // Cell i always pairs with item i. Cells beyond the item count are neither removed
                // nor updated.
                View imageCell = weatherImageCells.getChildAt(i);
                if (imageCell == null && inflater != null) {
                    // there is no view so inflate one
                    imageCell = inflater.inflate(R.layout.item_weather_image, weatherImageCells, false);
                    weatherImageCells.addView(imageCell);
                }

                if (imageCell == null) {
                    Logger.error(TAG, "no daily view layout found for " + state.layoutName);
                    return false;
                }

                // A cell without a header TextView still gets its image loaded, but the render
                // then fails after this cell.
                TextView tv = (TextView) imageCell.findViewById(R.id.weatherHeaderText);
                if (tv != null) {
                    if (item.getTitle() != null) {
                        tv.setText(item.getTitle());
                    }
                } else {
                    success = false;
                    Logger.error(TAG, "view problem - no place for header text in " + state.layoutName);
                }

                BrowserView bv = (BrowserView) imageCell.findViewById(R.id.weatherImageBrowser);
                if (bv == null) {
                    Logger.error(TAG, "view problem - no place for image in " + state.layoutName);
                    return false;
                }

                URL imageURL = item.getLargeImageUrl();
                if (imageURL != null) {
                    // The template receives the URL as returned by BrowserView.appendMobrand, not
                    // the item's raw URL.
                    String urlAsString = BrowserView.appendMobrand(imageURL.toString());
                    Map imageParams = new HashMap();
                    imageParams.put("IMG_SRC", urlAsString);
                    if (item.getTitle() != null) {
                        imageParams.put("TITLE", item.getTitle());
                    }

                    bv.loadTemplate("weather/weather_image.html", imageParams);

                    final ImageButton expandButton = (ImageButton) imageCell.findViewById(R.id.imageExpandButton);
                    if (expandButton != null) {
                        // The listener keeps this very map, so the fullscreen view gets the same
                        // image source and title as the cell.
                        expandButton.setOnClickListener(new FullscreenImageClickListener(this, imageParams));

                        final View header = imageCell.findViewById(R.id.weatherImageHeader);
                        if (header != null) {
                            // The expander is posted to the header's message queue, so it runs
                            // later on the UI thread rather than during this render.
                            header.post(new TouchAreaExpander(expandButton, header));
                        }
                    }
                } else {
                    success = false;
                    Logger.error(TAG, "no image found in message for " + state.layoutName);
                }
            } // end for each item
        } // end if success

        return success;
    }

    /**
     * Returns the activity's ImageLoader, or null when the fragment has no activity.
     */
    private ImageLoader getImageLoader() {
        ChannelActivity ca = (ChannelActivity) getActivity();
        return ca != null ? ca.getImageLoader() : null;
    }

    /**
     * Loader callback. feedUrl is expected to be a key of sectionSlots, and the lookup is used
     * without a null check whenever there are items. Each slot under that URL is rendered by layout
     * keyword and shown on success. The progress bar is hidden, and the refresh timer started,
     * only when at least one slot rendered, so an empty or fully failed load leaves the spinner
     * up.
     */
    @Override
    public final void onFeedLoaded(ArrayList feedItems, String feedUrl, String comment) {
        boolean success;
        boolean anyRendered = false;
        // A null list is treated as having no items.
        int messageCount = feedItems == null ? 0 : feedItems.size();

        ArrayList slots = (ArrayList) sectionSlots.get(feedUrl);

        if (messageCount > 0) {
            // find the target info to render
            for (int i = 0; i < slots.size(); i++) {
                // Slots with an unknown layout keyword keep false and stay hidden.
                success = false;

                SectionState state = (SectionState) slots
                        .get(i);

                // current-conditions is rendered inline. It scans weather-type items in the
                // Current Conditions or Weather Images category until both the conditions half and
                // the image half are settled, and it fills the conditions view from the first
                // Current Conditions item that passes the title filter.
                if (state.layoutName.equalsIgnoreCase("current-conditions")) {
                    boolean conditionsSet = false;
                    boolean imageSet = false;
                    String filterTitle = null;
                    String imageLinkName = null;
                    boolean filterTitleMatch = false;

                    // obtain search parameters for filter-title and image-link-name
                    // if they do not exist then skip the title search or the image
                    if (state.feed != null && state.feed.getAttributes() != null) {
                        // Without feed attributes, filterTitleMatch and imageSet both stay false.
                        // No conditions can then be set and the Weather Images branch never runs,
                        // so the scan covers every item and the slot stays hidden.
                        filterTitle = (String) state.feed.getAttributes().get("filter-title");

                        if (filterTitle == null || filterTitle.length() == 0) {
                            Logger.debug(TAG, "no filter-title provided so skipping match");
                            filterTitleMatch = true;
                        }
                    }

                    if (state.feed != null && state.feed.getAttributes() != null) {
                        imageLinkName = (String) state.feed.getAttributes().get("image-link-name");

                        if (imageLinkName == null || imageLinkName.length() == 0) {
                            Logger.debug(TAG, "no image-link-name provided so skipping");
                            // With no image-link-name the image half counts as done, so the scan
                            // can stop as soon as the conditions are set.
                            imageSet = true;
                        }
                    }

                    FeedItem item = null;
                    ViewGroup vg = (ViewGroup) state.view;
                    // The loop runs until both halves are done or the items run out. A failed
                    // field write breaks out early with success false.
                    for (int j = 0; (!conditionsSet || !imageSet) && j < messageCount; j++) {
                        item = (FeedItem) feedItems.get(j);

                        // The category is null-checked here, so the later category calls in this
                        // block always have a value.
                        if (item.getType().equalsIgnoreCase("weather") && item.getCategory() != null
                                && (item.getCategory().equalsIgnoreCase("Current Conditions")
                                || item.getCategory().equalsIgnoreCase("Weather Images"))) {

                            // NOTE: items can come in in any order so skip
                            // until reach the right portion
                            if (filterTitle != null && filterTitle.length() > 0 && !filterTitleMatch) {
                                filterTitleMatch = item.getTitle().contains(filterTitle);
                                Logger.debug(TAG, "filter-title match for: '" + filterTitle +
                                        "' is: " + filterTitleMatch);
                            }

                            // Only the first Current Conditions item that passes the title filter
                            // is used, because conditionsSet then excludes later ones.
                            if (!conditionsSet && item.getCategory().equalsIgnoreCase("Current Conditions")) {
                                if (filterTitleMatch && item.getWeather() != null) {
                                    WeatherConditions wc = item.getWeather();

                                    // pick a background image matching the current conditions
                                    String cond = wc.getDescription();
                                    // The description is upper-cased and matched exactly. So
                                    // "Partly Cloudy" picks the partly cloudy image, while
                                    // unlisted text such as "Mist" starts no background load.
                                    if (cond != null) {
                                        cond = cond.toUpperCase();
                                        String imageURL = null;
                                        if (cond.equals("CLEAR")
                                                || cond.equals("SUNNY")) {
                                            imageURL = WEATHER_IMAGE_CLEAR;
                                        } else if (cond.equals("CLOUDY")
                                                || cond.equals("OVERCAST")) {
                                            imageURL = WEATHER_IMAGE_CLOUDY;
                                        } else if (cond.equals("PARTLY CLOUDY")
                                                || cond.equals("BROKEN CLOUDS")
                                                || cond.equals("FEW CLOUDS")
                                                || cond.equals("SCATTERED CLOUDS")
                                                || cond.equals("MOSTLY CLOUDY")) {
                                            imageURL = WEATHER_IMAGE_PCLOUDY;
                                        } else if (cond.equals("SHOWERS")
                                                || cond.equals("RAIN")
                                                || cond.equals("FLOOD")
                                                || cond.equals("DRIZZLE")
                                                || cond.equals("LIGHT RAIN")) {
                                            imageURL = WEATHER_IMAGE_RAIN;
                                        } else if (cond.equals("THUNDERSTORMS")
                                                || cond.equals("T-STORMS")
                                                || cond.equals("THUNDER")
                                                || cond.equals("HEAVY RAIN")) {
                                            imageURL = WEATHER_IMAGE_RAIN;
                                        } else if (cond.equals("FREEZING RAIN")) {
                                            imageURL = WEATHER_IMAGE_RAIN;
                                        } else if (cond.equals("SCATTERED SHOWERS")) {
                                            imageURL = WEATHER_IMAGE_RAIN;
                                        } else if (cond.equals("RAIN-SNOW")) {
                                            imageURL = WEATHER_IMAGE_SNOW;
                                        } else if (cond.equals("SNOW")
                                                || cond.equals("LIGHT SNOW")
                                                || cond.equals("FLURRIES")) {
                                            imageURL = WEATHER_IMAGE_SNOW;
                                        } else if (cond.equals("HAZE")
                                                || cond.equals("FOG")) {
                                            imageURL = WEATHER_IMAGE_FOG;
                                        } else if (cond.equals("TORNADO")) {
                                            imageURL = WEATHER_IMAGE_TORNADO;
                                        } else if (cond.equals("HURRICANE")) {
                                            imageURL = WEATHER_IMAGE_HURRICANE;
                                        }

                                        // If the layout has no backgroundImage, or there is no
                                        // activity, only the text fields are filled.
                                        if (imageURL != null && backgroundImage != null) {
                                            ImageLoader  il = getImageLoader();
                                            if (il != null) {
                                                il.loadImage(imageURL,
                                                    backgroundImage);
                                            }
                                        }
                                    }

                                    // The header reads "Conditions in " plus the city name cut to
                                    // 20 characters. For example, city "Springfield" gives
                                    // "Conditions in Springfield".
                                    success = setElementText(vg,
                                            wc.getCityName(),
                                            "wn:cityname", R.id.weatherHeaderText, 20, null, "Conditions in ");
                                    if (!success) {
                                        // break leaves the item loop, not the slot loop, so this
                                        // slot ends with success false and stays hidden.
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getTempFahrenheit(),
                                            "wn:tempfahrenheit", R.id.WeatherConditionsTemperature, 3, "\u00B0", null);
                                    if (!success) {
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getDescription(),
                                            "wn:description", R.id.WeatherConditionsDescription, 15, null, null);
                                    if (!success) {
                                        break;
                                    }

                                    // The feels-like reading gets the single Fahrenheit sign
                                    // character, while the main temperature uses the degree sign.
                                    success = setElementText(vg,
                                            wc.getRealTempFahrenheit(),
                                            "wn:realtempfahrenheit",
                                            R.id.weather_current_wn_realtempfahrenheit,
                                            3, "\u2109", null);
                                    if (!success) {
                                        break;
                                    }

                                    // Units are appended without a space, so pressure "30.12"
                                    // becomes "30.12in" and wind speed "10" becomes "10mi". Wind
                                    // direction gets a trailing space instead.
                                    success = setElementText(vg,
                                            wc.getBarometricPressure(),
                                            "wn:barometricpressure",
                                            R.id.weather_current_wn_barometricpressure,
                                            10, "in", null);
                                    if (!success) {
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getWindDirection(),
                                            "wn:winddirection", R.id.weather_current_wn_winddirection, 10, " ", null);
                                    if (!success) {
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getWindSpeed(),
                                            "wn:windspeed", R.id.weather_current_wn_windspeed, 10, "mi", null);

                                    if (!success) {
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getRelativeHumidity(),
                                            "wn:relativehumidity",
                                            R.id.weather_current_wn_relativehumidity,
                                            10, null, null);
                                    if (!success) {
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getSunrise(),
                                            "wn:sunrise", R.id.weather_current_wn_sunrise, 11, null, null);
                                    if (!success) {
                                        break;
                                    }

                                    success = setElementText(vg,
                                            wc.getSunset(),
                                            "wn:sunset", R.id.weather_current_wn_sunset, 11, null, null);
                                    if (!success) {
                                        break;
                                    }

                                    // This line is reached only after every field was written, so
                                    // success is already true.
                                    conditionsSet = true;
                                }
                            } else if (!imageSet && item.getCategory().equalsIgnoreCase("Weather Images") &&
                                    imageLinkName != null && imageLinkName.length() > 0) {
                                // A Weather Images item only marks the image half done and sets
                                // success; nothing from it is drawn. success stays true if no
                                // conditions item follows.
                                imageSet = success = true;
                            }
                        }
                    }

                } else if (state.layoutName.equalsIgnoreCase("todays-forecast")) {
                    // The other three keywords delegate to their render methods, which return
                    // false on a missing view so that the slot stays hidden.
                    success = renderTodayForecast(feedItems, state);
                } else if (state.layoutName.equalsIgnoreCase("extended-forecast-vertical")) {
                    success = renderExtendedForecast(feedItems, state);
                } else if (state.layoutName.equalsIgnoreCase("weather-images")) {
                    success = renderWeatherImages(feedItems, state);
                }

                // A slot is shown and marked selected only on success. Failed slots stay hidden
                // from reload or onCreateView.
                if (success) {
                    state.view.setVisibility(View.VISIBLE);
                    state.selected = true;
                    anyRendered = true;
                }
            }
        }

        if (anyRendered) {
            // hide the progressBar
            progressBar.setVisibility(View.GONE);

            // start the expiration tracker
            refreshTracker.start();
        }
    }

    /*
     * Adds the section actions to the options menu.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The section_actions items are inflated before the superclass call, and the refresh
        // action is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.section_actions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reads the section, inflates item_weather, wires the fullscreen exit button, then rebuilds
     * sectionSlots. Each feed whose view name is one of four keywords gets a hidden SectionState
     * that points at the matching fixed sub-view, grouped under its URL. Because the targets are
     * fixed, two feeds with the same keyword share one view. The loaders are then rebuilt from the
     * slot keys.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the arguments for the section that owns this fragment
        Bundle args = getArguments();
        if (args != null) {
            // If there are no arguments, section is not read here.
            section = args.getParcelable(ARG_SECTION);
        }

        // create the feed view
        View rootView = inflater.inflate(R.layout.item_weather, container, false);
        this.container = (LinearLayout) rootView.findViewById(R.id.weatherLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loadProgress);
        backgroundImage = (ImageView) rootView.findViewById(R.id.backgroundImage);

        browser = (BrowserView) rootView.findViewById(R.id.fullscreenBrowser);
        // browser is used without a null check, so item_weather must contain fullscreenBrowser.
        ImageButton exitButton = browser.getExitButton();
        if (exitButton != null) {
            exitButton.setOnClickListener(new FullscreenCloseListener(this));
        }

        // A view made again for the same fragment starts from empty slots and loaders.
        sectionSlots.clear();
        feedLoaders.clear();
        if (section != null) {
            // add all the feed views without data
            int i = 0;
            // Feeds are walked in section order, and that order also fixes the LinkedHashMap's key
            // order and so the loader order.
            for (Iterator iter = section.getFeeds().iterator(); iter.hasNext();) {
                Feed feed = (Feed) iter.next();
                View target = null;

                // create section state
                SectionState state = new SectionState(this);
                state.feedUrl = feed.getUrl();
                state.layoutName = feed.getViewName();
                state.feed = feed;

                // find the view for this feed
                if (state.layoutName.equalsIgnoreCase("current-conditions")) {
                    target = this.container.findViewById(R.id.weatherConditions);
                } else if (state.layoutName.equalsIgnoreCase("todays-forecast")) {
                    target = this.container.findViewById(R.id.weatherToday);
                } else if (state.layoutName.equalsIgnoreCase("extended-forecast-vertical")) {
                    target = this.container.findViewById(R.id.weatherForecast);
                } else if (state.layoutName.equalsIgnoreCase("weather-images")) {
                    target = this.container.findViewById(R.id.weatherImages);
                } else {
                    Logger.error(TAG, "not rendering view: " + state.layoutName);
                }

                if (target != null) {
                    state.view = target;
                    // index counts placed feeds from 1 in section order and skips feeds with no
                    // target. For example, feeds named current-conditions, radar and
                    // todays-forecast get 1, none and 2.
                    i++;
                    state.index = i;
                    // The slot stays hidden until onFeedLoaded renders it successfully.
                    state.view.setVisibility(View.GONE);

                    // Feeds sharing a URL share one list, so one load renders all of their slots.
                    ArrayList slots = (ArrayList) sectionSlots.get(state.feedUrl);
                    if (slots == null) {
                        slots = new ArrayList();
                        sectionSlots.put(state.feedUrl, slots);
                    }

                    slots.add(state);
                }
            }
        }

        // This call must come after the slots are built, because the loaders are made from the
        // slot map's keys.
        createFeedLoaders();

        // This is required for the framework to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Leaves fullscreen, drops pending image loads and cancels every loader so that no more
     * results are delivered to this fragment. The fullscreen exit and the pending-load clearing
     * are each skipped when getActivity returns null.
     */
    @Override
    public final void onDetach() {
        super.onDetach();

        ChannelActivity ca = (ChannelActivity) getActivity();
        if (ca != null) {
            ca.exitFullscreen();
        }

        ImageLoader il = getImageLoader();
        if (il != null) {
            il.clearPending();
        }

        for (Iterator iter = feedLoaders.iterator(); iter.hasNext();) {
            PageLoader loader = (PageLoader) iter.next();
            loader.cancel();
        }
    }

    /**
     * Refresh reloads the feeds and passes the section title to ChannelApplication.trackPage. It
     * counts as handled even when there is no section. Other items go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_refresh: {
                // Reload content
                if (section != null) {
                    reload();
                    ((ChannelApplication) getActivity().getApplication()).trackPage(new String[] { section.getTitle() });
                }

                handled = true;
                break;
            }

            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

    /**
     * Hides the fullscreen browser each time the fragment resumes, then reloads when the refresh
     * timer reports expired.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (browser != null) {
            browser.setVisibility(View.GONE);
        }

        // reload if the refresh tracker is expired
        if (refreshTracker.isExpired()) {
            reload();
        }
    }

    /**
     * Static accessor the listener classes use to reach the host activity; it returns null when
     * the fragment is not attached.
     */
    static ChannelActivity getChannelActivity(WeatherFragment wf) {
        return (ChannelActivity) wf.getActivity();
    }
}
