/*
 * Opens the Weather section from ChannelActivity's drawer while a FeedServer serves weather feeds,
 * then checks the four slots the screen fills from them: conditions, today, forecast and images.
 * openWeather keeps the ActivityController so that a test can pause and resume the activity later.
 * The helpers shown and text read views, and page reads the HTML that a BrowserView's inner
 * WebView was given. The tests cover full rendering with the fullscreen image toggle, a refresh
 * against a resume before expiry, and slots that stay hidden when the feeds lack a matching item
 * or image.
 */
package com.galdato.channel.view.fragment;

import static com.galdato.channel.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdato.channel.ChannelActivity;
import com.galdato.channel.FeedServer;
import com.galdato.channel.WSET.R;
import com.galdato.channel.widget.BrowserView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Weather section chosen in the drawer of the app as it starts, its feeds served on localhost:
 * the manifest's four weather feeds fill their slots by view-layout.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    /**
     * A served root made for each test. The refresh test copies the weather files here so it can
     * edit one of them.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    /**
     * Kept so that a test can drive later lifecycle steps such as pause and resume.
     */
    private ActivityController<ChannelActivity> controller;
    private ChannelActivity activity;

    private void openWeather() {
        // setup() resumes the activity before the drawer tap.
        controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        activity = controller.get();
        ListView drawer = (ListView) activity.findViewById(R.id.leftDrawer);
        drawer.performItemClick(null, 1, 1); // Weather, the manifest's second section
        // Runs the work posted by the drawer click, so the Weather screen is in place before the
        // test looks for its slots.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private boolean shown(int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both read false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String page(BrowserView browser) {
        // The page's WebView is the frame's first child, and the HTML is the data of its last
        // loadDataWithBaseURL call.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(R.id.browserContentFrame)).getChildAt(0);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void slotsRenderFromTheFeedsByViewLayout() throws Exception {
        try (FeedServer server = new FeedServer(new File("stubs/server"))) {
            openWeather();
            // All four slots must be visible before the server closes; the asserts that follow
            // read views that are already filled.
            until(() -> shown(R.id.weatherConditions) && shown(R.id.weatherToday)
                    && shown(R.id.weatherForecast) && shown(R.id.weatherImages));
        }
        // The progress view is gone once the load has ended.
        assertEquals(View.GONE, activity.findViewById(R.id.loadProgress).getVisibility());

        // Roanoke comes first in the feed; filter-title picks Lynchburg
        View now = activity.findViewById(R.id.weatherConditions);
        assertEquals("Conditions in Lynchburg", text(now, R.id.weatherHeaderText));
        assertEquals("72\u00B0", text(now, R.id.WeatherConditionsTemperature));
        assertEquals("Mostly Sunny", text(now, R.id.WeatherConditionsDescription));
        assertEquals("70\u2109", text(now, R.id.weather_current_wn_realtempfahrenheit));
        assertEquals("30.12in", text(now, R.id.weather_current_wn_barometricpressure));
        // The view shows the direction with a trailing space.
        assertEquals("SW ", text(now, R.id.weather_current_wn_winddirection));
        assertEquals("8mi", text(now, R.id.weather_current_wn_windspeed));
        assertEquals("65%", text(now, R.id.weather_current_wn_relativehumidity));
        assertEquals("5:58 AM", text(now, R.id.weather_current_wn_sunrise));
        assertEquals("8:36 PM", text(now, R.id.weather_current_wn_sunset));

        View today = activity.findViewById(R.id.weatherToday);
        assertEquals("Today's Forecast", text(today, R.id.weatherHeaderText));
        assertTrue(text(today, R.id.weatherTodayDescription).startsWith("Mostly sunny and warm"));

        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.weatherForecastRows);
        assertEquals(10, rows.getChildCount()); // five days, each with its divider
        View monday = rows.getChildAt(0);
        assertEquals("Monday", text(monday, R.id.weather_day_wn_day));
        assertEquals("Mostly Sunny", text(monday, R.id.weather_day_description));
        assertEquals("78\u00B0", text(monday, R.id.weather_day_wn_high));
        assertEquals("55\u00B0", text(monday, R.id.weather_day_wn_low));
        // Days sit at even indexes and dividers at odd ones, so the fifth day is at 2 × 4 = 8.
        assertEquals("Friday", text(rows.getChildAt(8), R.id.weather_day_wn_day));

        ViewGroup cells = (ViewGroup) activity.findViewById(R.id.weatherImageCells);
        assertEquals(2, cells.getChildCount());
        View radar = cells.getChildAt(0);
        assertEquals("Doppler Radar", text(radar, R.id.weatherHeaderText));
        String cell = page((BrowserView) radar.findViewById(R.id.weatherImageBrowser));
        // The cell's HTML points at the served radar image with a query parameter appended.
        assertTrue(cell, cell.contains("<img src=\"http://localhost:8642/images/radar.png?mobrand="));
        assertTrue(cell, cell.contains("<title>Doppler Radar</title>"));

        // the expand button opens the image fullscreen, the close button hides it again
        BrowserView fullscreen = (BrowserView) activity.findViewById(R.id.fullscreenBrowser);
        View ad = activity.findViewById(R.id.borderAdUnit);
        // Expanding shows the fullscreen browser, hides the ad and locks landscape. The close
        // button reverses all three and sets full sensor.
        radar.findViewById(R.id.imageExpandButton).performClick();
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        String full = page(fullscreen);
        assertTrue(full, full.contains("radar.png?mobrand=") && full.contains("<p>Doppler Radar</p>"));
        fullscreen.getExitButton().performClick();
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void refreshReloadsTheFeedsAndAResumeBeforeExpiryDoesNot() throws Exception {
        File weather = served.newFolder("weather");
        // Copies the stub weather files so that local.xml can be rewritten without touching the
        // stubs.
        for (File file : new File("stubs/server/weather").listFiles()) {
            Files.copy(file.toPath(), new File(weather, file.getName()).toPath());
        }
        try (FeedServer server = new FeedServer(served.getRoot())) {
            openWeather();
            View now = activity.findViewById(R.id.weatherConditions);
            until(() -> shown(R.id.weatherConditions));
            File local = new File(weather, "local.xml");
            // Changes the served temperature from 72 to 64, so only a real reload can show 64.
            Files.writeString(local.toPath(), Files.readString(local.toPath())
                    .replace("<wn:tempfahrenheit>72<", "<wn:tempfahrenheit>64<"));

            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            // The refresh hides the slot and shows progress at once, before the load runs.
            assertEquals(View.GONE, now.getVisibility());
            assertTrue(shown(R.id.loadProgress));
            until(() -> shown(R.id.weatherConditions) && !shown(R.id.loadProgress));
            assertEquals("64\u00B0", text(now, R.id.WeatherConditionsTemperature));

            // the feeds loaded a moment ago have not expired: no reload hides the slots
            controller.pause().resume();
            assertTrue(shown(R.id.weatherConditions));
            assertEquals(View.GONE, activity.findViewById(R.id.loadProgress).getVisibility());
        }
    }

    @Test
    public void slotsWithoutAMatchingItemOrImageStayHidden() throws Exception {
        // A different served directory, whose feeds hold only Roanoke's conditions and one image
        // item with no image.
        try (FeedServer server = new FeedServer(new File("src/test/resources/weather"))) {
            openWeather();
            ViewGroup cells = (ViewGroup) activity.findViewById(R.id.weatherImageCells);
            // Waits for the slots that do render, today and a single image cell, before checking
            // the ones that stay hidden.
            until(() -> shown(R.id.weatherToday) && cells.getChildCount() == 1);
        }
        // only Roanoke's conditions, no Lynchburg's; an image item with no image
        assertEquals(View.GONE, activity.findViewById(R.id.weatherConditions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weatherImages).getVisibility());
    }
}
