/*
 * Loads feeds from a FeedServer started once for the class over src/test/resources/feed, and
 * checks the items the parser delivers. The test class is itself the ContentListener, so
 * onFeedLoaded stores the items and URL in fields that load() then returns. load() starts a
 * PageLoader, waits for its task, then runs the main looper so the delivery reaches the listener.
 * The tests cover articles, videos, web-view links, weather items, the twenty-item cap, a failed
 * fetch, and date parsing under a French default locale.
 */
package com.galdato.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Feeds served on localhost, read as the app reads them: a PageLoader starts a FeedLoadTask, whose
 * FeedParser hands the items to a ContentListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedLoadTaskTest implements ContentListener {

    /**
     * Static because one server on port 8642 serves every test: it is started before the first
     * test and stopped after the last.
     */
    private static FeedServer server;

    /**
     * Set only by onFeedLoaded. load() returns whatever is here after the main looper has run.
     */
    private ArrayList<FeedItem> items;
    private String loadedUrl;

    @BeforeClass
    public static void serve() throws Exception {
        server = new FeedServer(new File("src/test/resources/feed"));
    }

    @AfterClass
    public static void stopServing() {
        server.close();
    }

    @Override
    public void onFeedLoaded(ArrayList items, String url, String comment) {
        this.items = items;
        this.loadedUrl = url;
    }

    private ArrayList<FeedItem> load(String url, String sectionType) throws Exception {
        // The section type passed here decides how items are read; "weather" makes even plain
        // items count as weather.
        PageLoader loader = new PageLoader(new FeedLoadTask(this), url, sectionType);
        loader.start();
        // get waits for the background work, for at most twenty seconds. The idle then runs the
        // main-thread delivery, without which items would still hold the previous result.
        loader.getTask().get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    @Test
    public void readsAnArticleWithItsTitleLinkDateCategoryAndImage() throws Exception {
        String url = FeedServer.BASE_URL + "news.rss";
        FeedItem article = load(url, "").get(0);

        assertEquals(url, loadedUrl);
        assertEquals(3, items.size());
        assertTrue(article.isArticle());
        assertEquals("Council approves riverfront park", article.getTitle());
        assertEquals("http://localhost:8642/stories/1001.xml", article.getLink().toString());
        // Both sides go through rfcDateFormat, so the check compares instants, not the display
        // string's format.
        assertEquals(FeedItem.rfcDateFormat.parse("Tue, 10 Jun 2014 13:41:00 +0000"),
                FeedItem.rfcDateFormat.parse(article.getFormattedDate()));
        assertEquals("Local News", article.getCategory());
        // The image enclosure is kept, the PDF one is not.
        assertEquals("http://localhost:8642/photo.png", article.getLargeImageUrl().toString());
    }

    @Test
    public void readsTheEnglishDatesOfFeedsOnADeviceSetToAnotherLanguage() throws Exception {
        // The date formats are made as FeedItem loads: load it afresh with the device set to French.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        // This loader has a null parent and only target/classes, so FeedItem and its static date
        // formats are set up again while the default locale is French.
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null)) {
            Class<?> type = fresh.loadClass(FeedItem.class.getName());
            Object item = type.getDeclaredConstructor().newInstance();
            type.getMethod("setFormattedDate", String.class).invoke(item, "Tue, 10 Jun 2014 13:41:00 +0000");
            // A non-null formatted date shows that the English day and month names were parsed
            // under the French default. The finally block restores the locale for the other tests.
            assertNotNull(type.getMethod("getFormattedDate").invoke(item));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void choosesTheLowAndHighBitrateFilesOfAVideo() throws Exception {
        FeedItem video = load(FeedServer.BASE_URL + "news.rss", "").get(1);

        assertTrue(video.isVideo());
        // 2500 is past the limit and the .m3u8 file is not an mp4: four files remain.
        assertEquals(4, video.getMedia().size());
        // The lowest and the highest bitrate among the four remaining files become the low and
        // high quality URLs.
        assertEquals("http://localhost:8642/video/news-350.mp4", video.getLowQualityUrl().toString());
        assertEquals("http://localhost:8642/video/news-1800.mp4", video.getHighQualityUrl().toString());
        assertEquals("http://localhost:8642/newscast-small.png", video.getSmallImageUrl().toString());
    }

    @Test
    public void marksALinkForTheWebViewAndKeepsItAnArticle() throws Exception {
        FeedItem link = load(FeedServer.BASE_URL + "news.rss", "").get(2);

        assertEquals("web-view", link.getLinkType());
        assertTrue(link.isArticle());
        // An item that is not marked for the web view has an empty link type, not null.
        assertEquals("", items.get(0).getLinkType());
    }

    @Test
    public void readsWeatherItemsWithTheirConditions() throws Exception {
        load(FeedServer.BASE_URL + "weather.rss", "weather");

        assertEquals(3, items.size());
        WeatherConditions now = items.get(0).getWeather();
        assertEquals("Lynchburg", now.getCityName());
        assertEquals("Partly Cloudy", now.getDescription());
        // The weather values are kept as the strings the feed gives, not as numbers.
        assertEquals("72", now.getTempFahrenheit());
        assertEquals("74", now.getRealTempFahrenheit());
        assertEquals("55", now.getRelativeHumidity());
        assertEquals("SW", now.getWindDirection());
        assertEquals("30.01", now.getBarometricPressure());
        assertEquals("8:41 PM", now.getSunset());
        WeatherConditions tomorrow = items.get(1).getWeather();
        assertEquals("Wednesday", tomorrow.getDay());
        assertEquals("Showers likely", tomorrow.getForecast());
        assertEquals("78", tomorrow.getHigh());
        assertEquals("61", tomorrow.getLow());
        // An item with no weather fields is weather when the section asks for weather.
        assertTrue(items.get(2).isWeather());
        assertEquals("http://localhost:8642/radar.png", items.get(2).getLargeImageUrl().toString());
    }

    @Test
    public void stopsAfterTwentyItems() throws Exception {
        load(FeedServer.BASE_URL + "many.rss", "");

        // Only the first twenty items are kept, in feed order, so the last one is "Story 20".
        assertEquals(20, items.size());
        assertEquals("Story 20", items.get(19).getTitle());
    }

    @Test
    public void unreachableMissingOrMalformedFeedGivesAnEmptyList() throws Exception {
        // A port with nothing listening, a 404, and a malformed body each still reach
        // onFeedLoaded, with an empty list rather than null.
        assertTrue(load("http://localhost:1/news.rss", "").isEmpty());
        assertTrue(load(FeedServer.BASE_URL + "missing.rss", "").isEmpty());
        assertTrue(load(FeedServer.BASE_URL + "broken.rss", "").isEmpty());
    }
}
