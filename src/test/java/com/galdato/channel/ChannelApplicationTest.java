/*
 * Checks the parsed settings, the push set-up and the page tracking of the application the test
 * runner starts, plus fresh instances started with changed settings. The first test reads the
 * config of the runner's instance, whose onCreate has already run. The other tests use startWith,
 * which attaches a new instance to the runner's base context, lets a Settings callback edit its
 * config, then calls onCreate. Parse's current installation and the GoogleAnalytics trackers are
 * shared by every instance, so push set-ups are counted as growth in the save count, and tracked
 * pages are read back through hits().
 */
package com.galdato.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.galdato.channel.ads.AdConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application as the system starts it: the settings file res/xml/client_manifest.xml is read into
 * sections and behaviours, and tracking and push are set up as those settings say.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelApplicationTest {

    /**
     * The cast relies on the runner's application being a ChannelApplication, so every test shares
     * this instance and its already-read config.
     */
    private final ChannelApplication app = (ChannelApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startReadsTheSettingsAndSetsUpTrackingAndPush() {
        ClientManifest config = app.getConfig();

        // Copying the values keeps the map's iteration order, so the titles and types below assert
        // that getSections returns the sections in manifest order.
        List<Section> sections = new ArrayList<Section>(config.getSections().values());
        assertEquals("[News, Weather, Sports, Video, About, Contests]", titles(sections));
        // The types line up by index with the sections listed above; the loop checks only as many
        // sections as there are entries here, six.
        String[] types = {"list", "weather", "list", "list", "web-view", "web-link"};
        for (int i = 0; i < types.length; i++) assertEquals(types[i], sections.get(i).getType());

        Feed news = sections.get(0).getFeeds().get(0);
        assertEquals(1, sections.get(0).getFeeds().size());
        assertEquals("rss", news.getType());
        assertEquals("http://localhost:8642/feeds/news.xml", news.getUrl());
        // The query parameters come back as one raw string, leading ampersand included, to be
        // appended as they stand.
        assertEquals("&format=rss", news.getQueryParameters());
        List<Feed> weather = sections.get(1).getFeeds();
        assertEquals(4, weather.size());
        String[] views = {"current-conditions", "todays-forecast", "extended-forecast-vertical", "weather-images"};
        for (int i = 0; i < views.length; i++) assertEquals(views[i], weather.get(i).getViewName());
        // The expected string follows the attribute map's own iteration order and toString format,
        // so both keys must come back in this order.
        assertEquals("{filter-title=Lynchburg, image-link-name=Radar & Satellite}",
                weather.get(0).getAttributes().toString());
        assertEquals("Weather Local", weather.get(1).getAttributes().get("filter-category"));
        // A feed with no attributes gives null, not an empty map.
        assertNull(weather.get(3).getAttributes());
        Feed about = sections.get(4).getFeeds().get(0);
        assertEquals("html", about.getType());
        assertEquals("http://localhost:8642/pages/about.html", about.getUrl());

        // The client's photo placement is the default a section's own one overrides.
        assertEquals("left", sections.get(0).getSide());
        assertEquals("right", sections.get(2).getSide());
        // The header and ad-free flags are checked on one section that has each and one that does
        // not.
        assertTrue(sections.get(0).hasHeader());
        assertFalse(sections.get(3).hasHeader());
        assertTrue(sections.get(4).isAdFree());
        assertFalse(sections.get(0).isAdFree());

        AdConfig ads = config.getAdBehavior();
        assertTrue(ads.isEnabled());
        assertEquals("wset-app-banner", ads.getAdUnitId());
        assertEquals("wset-adwhirl", ads.getAdWhirlKey());
        // Prefix and suffix are kept as separate strings: the prefix ends in '?' and the suffix
        // starts with "r=", so a value goes after both.
        assertEquals("http://localhost:8642/ads/banner.html?", ads.getPrefix());
        assertEquals("r=", ads.getSuffix());
        assertTrue(config.getReportingBehavior().isEnabled());
        assertEquals("UA-00000000-1", config.getReportingBehavior().getTrackingId());

        // Push: Parse set up with the manifest's credentials, the installation refreshed.
        assertTrue(app.isPushEnabled());
        // assertSame shows that Parse was initialised with this very application object as its
        // context, not a copy or another context.
        assertSame(app, Parse.getApplicationContext());
        assertEquals("wset-sample-app-id", Parse.getApplicationId());
        assertEquals("wset-sample-client-key", Parse.getClientKey());
        // After the single start in this test, the installation was saved exactly once.
        assertEquals(1, ParseInstallation.getCurrentInstallation().getSaveCount());

        // Tracking: a page is sent with the manifest's tracking id.
        app.trackPage(new String[] {"News"});
        // hits() gathers the hits of every tracker, so the page just tracked is the first one.
        Map<String, String> hit = hits().get(0);
        // The page path is "/" followed by the name given.
        assertEquals("/News", hit.get("page"));
        assertEquals("UA-00000000-1", hit.get("trackingId"));
    }

    @Test
    public void pushIsSetUpOnlyWhenEnabledForParseWithBothCredentials() throws Exception {
        // Each call starts a new instance and returns how many installation saves that start
        // caused. The unchanged config gives one. Each of the four changes gives none: the flag
        // set to "false", a provider other than Parse, an empty app id, or a null client key.
        assertEquals(1, pushSetUpsAfterStart(app -> { }));
        assertEquals(0, pushSetUpsAfterStart(app -> app.getConfig().getPushBehavior().setEnabled("false")));
        assertEquals(0, pushSetUpsAfterStart(app -> app.getConfig().getPushBehavior().setProvider("urbanairship")));
        assertEquals(0, pushSetUpsAfterStart(app -> app.getConfig().getPushBehavior().setAppId("")));
        assertEquals(0, pushSetUpsAfterStart(app -> app.getConfig().getPushBehavior().setClientKey(null)));
    }

    @Test
    public void pagesAreTrackedOnlyWhenReportingIsEnabled() throws Exception {
        // The change is made before onCreate, so this instance starts with reporting already
        // switched off.
        ChannelApplication off = startWith(app -> app.getConfig().getReportingBehavior().setEnabled("false"));
        off.trackPage(new String[] {"News"});
        // hits() reads the trackers of the runner's application, not of the instance above, so the
        // empty list shows that no hit was recorded there.
        assertTrue(hits().isEmpty());

        // The path joins the names given, the title is the last one.
        ChannelApplication on = startWith(app -> { });
        // The null name is skipped. "Sports" and "Storm cleanup" become "/Sports/Storm cleanup",
        // and the last name becomes the title.
        on.trackPage(new String[] {"Sports", null, "Storm cleanup"});
        Map<String, String> hit = hits().get(0);
        assertEquals("/Sports/Storm cleanup", hit.get("page"));
        assertEquals("Storm cleanup", hit.get("title"));
        assertEquals("screenview", hit.get("type"));
    }

    /**
     * A callback that edits a new instance's config before onCreate reads it.
     */
    interface Settings {
        void change(ChannelApplication app);
    }

    /** Starts another instance of the application on this context, its settings changed before onCreate reads them. */
    private static ChannelApplication startWith(Settings settings) throws Exception {
        ChannelApplication app = new ChannelApplication();
        // attachBaseContext is protected in ContextWrapper, so it is reached through reflection.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        // Attaching first gives the new instance a context before settings.change touches its
        // config and before onCreate runs.
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        settings.change(app);
        app.onCreate();
        return app;
    }

    private static int pushSetUpsAfterStart(Settings settings) throws Exception {
        // The installation is shared across instances and its save count only grows, so the count
        // before the start is kept in order to take the difference.
        int saves = ParseInstallation.getCurrentInstallation().getSaveCount();
        startWith(settings);
        return ParseInstallation.getCurrentInstallation().getSaveCount() - saves;
    }

    private List<Map<String, String>> hits() {
        List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
        for (Tracker tracker : GoogleAnalytics.getInstance(app).getTrackers()) hits.addAll(tracker.getHits());
        return hits;
    }

    /**
     * Joins the titles in list order in List.toString form, for example "[News, Weather]".
     */
    static String titles(List<Section> sections) {
        List<String> titles = new ArrayList<String>();
        for (Section section : sections) titles.add(section.getTitle());
        return titles.toString();
    }
}
