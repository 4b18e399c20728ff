/*
 * Runs ChannelTabActivity under Robolectric against a FeedServer on stubs/server, which is started
 * before and closed after each test. Each tab holds an XTabGroupActivity whose current child
 * activity is the screen in front. Helpers switch tabs, wait for a child of a given type or for
 * list rows, and build a fresh menu to query or select items. The tests check tab labels and row
 * layout, inline articles with share, video played outside the group, the More list, weather,
 * refresh going to the tab in front, and the group's choice of screen by section layout. Each
 * lookup waits with until because feeds load asynchronously.
 */
package com.galdato.channel;

import static com.galdato.channel.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/** The tab screens as their host ChannelTabActivity starts them, feeds served from stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    /**
     * Started before the host so that the host's first feed loads can reach it; closed after every
     * test.
     */
    private FeedServer server;
    private ChannelTabActivity host;

    @Before
    public void startHost() throws Exception {
        server = new FeedServer(new File("stubs/server"));
        // setup() takes the host through resume, so its tab host and tabs exist before any test
        // looks at them.
        host = Robolectric.buildActivity(ChannelTabActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void hostShowsSectionTabsAndListRowsOpenArticlesInlineWithShare() throws Exception {
        TabWidget tabs = host.getTabHost().getTabWidget();
        List<String> labels = new ArrayList<>();
        // Reads each tab's label from its indicator's title view, in tab order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("News", "Weather", "Sports", "Video", "More"), labels);

        // rows carry the image on the side their section gives: the client's "left", Sports' "right"
        ListView sports = rows(current(tab(2), ArticleListActivity.class));
        // Sports is visited before News, and the shared status text follows whichever tab is in
        // front.
        assertEquals("Sports", ChannelActivity.statusText.getText().toString());
        // In Sports the image is the row's second child, after the text.
        assertTrue(((ViewGroup) sports.getChildAt(0)).getChildAt(1) instanceof ImageView);
        XTabGroupActivity news = tab(0);
        ArticleListActivity list = current(news, ArticleListActivity.class);
        ListView rows = rows(list);
        assertEquals("News", ChannelActivity.statusText.getText().toString());
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof ImageView);
        // A list screen does not offer share; it becomes visible only when an article is in front.
        assertFalse(menu(news).findItem(R.id.menu_share).isVisible());
        // on Robolectric's mobile network the video list drops the interview, which has no low-bitrate file
        assertEquals(2, rows(current(tab(3), ArticleListActivity.class)).getAdapter().getCount());

        // an article row opens the article inline, its link keeping the server's port
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ArticleActivity article = current(news, ArticleActivity.class);
        assertEquals("http://localhost:8642/stories/1001.xml?id=1001&format=rss", article.link);
        // articleUrl is set once the article has loaded, so the title and body are read only after
        // that.
        until(() -> article.articleUrl != null);
        assertEquals("City council approves riverfront plan", article.titleView.getText().toString());
        List<String> links = new ArrayList<>();
        // Collects every URL span in the article body. The one link expected is rebuilt on the
        // same host and port as the served story.
        for (URLSpan span : ((Spanned) article.bodyView.getText()).getSpans(0, article.bodyView.length(), URLSpan.class)) {
            links.add(span.getURL());
        }
        assertEquals(Arrays.asList("http://localhost:8642/stories/1002.xml?id=1002"), links);
        Menu menu = menu(news);
        assertTrue(menu.findItem(R.id.menu_share).isVisible());
        // Share starts a chooser. The send intent is wrapped in its EXTRA_INTENT and carries the
        // article URL as text and the title as subject.
        news.onOptionsItemSelected(menu.findItem(R.id.menu_share));
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(article.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("City council approves riverfront plan", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Back inside the group returns to the same list instance, not a new one.
        news.onBackPressed();
        assertSame(list, news.getCurrentActivity());
    }

    @Test
    public void shareOnAnArticleThatIsNotServedStartsNothing() throws Exception {
        XTabGroupActivity news = tab(0);
        // Starts an article whose link the server does not serve straight in the group, with the
        // list's section as its extra.
        Intent intent = new Intent(news, ArticleActivity.class).putExtra("section", current(news, ArticleListActivity.class).section)
                .putExtra("link", "http://localhost:8642/stories/9999.xml?id=9999");
        news.startTab("News-Article/missing", intent, true);
        ArticleActivity article = current(news, ArticleActivity.class);
        // Waits for the failed-load text before it tries share.
        until(() -> "not available".equals(article.loadingView.getText().toString()));

        // Share is still handled and returns true, but it starts no activity and leaves the
        // article in front.
        assertTrue(news.onOptionsItemSelected(menu(news).findItem(R.id.menu_share)));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertSame(article, news.getCurrentActivity());
    }

    @Test
    public void videoRowPlaysOutsideTheGroup() throws Exception {
        XTabGroupActivity news = tab(0);
        ListView rows = rows(current(news, ArticleListActivity.class));
        // getView builds the row for position 3 without needing it to be a laid-out child.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        // The pattern accepts any run of digits in the video file name.
        assertTrue(intent.getStringExtra("link").matches("http://localhost:8642/video/newscast-\\d+\\.mp4"));
        // The group still holds one entry, so the video was not pushed into the tab's group.
        assertEquals(1, news.idList.size());

        // Robolectric records the started intent without launching it, so the test replays it into
        // a VideoActivity of its own.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf(video.player);
        // The loading dialog is the most recently shown dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(intent.getStringExtra("link"), player.getVideoURIString());
        assertTrue(loading.isShowing());
        // Prepared hides the dialog and starts playback; completion then finishes the activity.
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(loading.isShowing());
        assertTrue(video.player.isPlaying());
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }

    @Test
    public void moreListsTheRestAndOpensTheirPages() throws Exception {
        XTabGroupActivity more = tab(4);
        MoreActivity list = current(more, MoreActivity.class);
        // Runs each listed section through delivered, so its feed types are copies, as after a
        // Parcel.
        for (Section section : list.sectionsByTitle.values()) delivered(section);
        ListView rows = rows(list);
        assertEquals(Arrays.asList("About", "Contests"), list.titles);
        // The first row's icon has been loaded.
        assertTrue(list.icons.get(0) != null);

        // a web-link section is handed to the system's viewer
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8642/pages/contests.html", view.getDataString());

        // a web-view section loads inline with progress, and back walks its history before leaving
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        WebViewActivity web = current(more, WebViewActivity.class);
        ShadowWebView page = shadowOf(web.webView);
        // While the page loads, the status shows the section title and the progress is visible.
        assertEquals("About", ChannelActivity.statusText.getText().toString());
        assertEquals("http://localhost:8642/pages/about.html", page.getLastLoadedUrl());
        assertTrue(ChannelActivity.isProgressVisible());
        // the host's history holds the page, then a followed link, whose load runs the page callbacks
        page.pushEntryToHistory("http://localhost:8642/pages/about.html");
        // Runs the client callbacks for the first page, which ends its load.
        page.performSuccessfulPageLoadClientCallbacks();
        web.webView.loadUrl("http://localhost:8642/pages/radar.html");
        page.pushEntryToHistory("http://localhost:8642/pages/radar.html");
        // Idling lets the second load's posted callbacks run; after that the progress reads 100
        // and is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ChannelActivity.getProgress());
        assertFalse(ChannelActivity.isProgressVisible());
        // The first back steps the web view's history back to the about page. The second back
        // leaves the web screen for the list.
        more.onBackPressed();
        assertSame(web, more.getCurrentActivity());
        assertEquals("http://localhost:8642/pages/about.html", web.webView.getUrl());
        more.onBackPressed();
        assertSame(list, more.getCurrentActivity());
    }

    @Test
    public void weatherShowsCurrentConditionsAndItsImageLinkOpensTheWebPage() throws Exception {
        XTabGroupActivity weather = tab(1);
        WeatherActivity screen = current(weather, WeatherActivity.class);
        View conditions = screen.contentLayout.getChildAt(0);
        // The conditions view becomes visible only when the weather data has arrived.
        until(() -> conditions.getVisibility() == View.VISIBLE);
        assertEquals("Current Conditions in Lynchburg", text(conditions, R.id.weatherHeaderText));
        assertEquals("72\u2109", text(conditions, R.id.WeatherConditionsTemperature));
        TextView link = conditions.findViewById(R.id.weather_current_image);
        assertEquals("Radar & Satellite", link.getText().toString());

        // The image link opens the radar page in a web screen inside the same tab group.
        link.performClick();
        WebViewActivity web = current(weather, WebViewActivity.class);
        assertEquals("http://localhost:8642/pages/radar.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void refreshMenuAndStatusTapReloadTheScreenInFront() throws Exception {
        ArticleListActivity news = current(tab(0), ArticleListActivity.class);
        // Waits for the News rows so that the first load's task exists before it is recorded.
        rows(news);
        Object newsTask = news.feedLoader.getTask();
        XTabGroupActivity weather = tab(1);
        WeatherActivity screen = current(weather, WeatherActivity.class);
        // The scroll view gets a parent once the weather screen has loaded.
        until(() -> screen.scrollView.getParent() != null);

        // Refresh from the Weather group reloads only Weather: its status shows loading, while
        // News keeps the same task.
        weather.onOptionsItemSelected(menu(weather).findItem(R.id.menu_refresh));
        assertEquals("loading...", screen.statusText.getText().toString());
        until(() -> screen.scrollView.getParent() != null);
        assertSame(newsTask, news.feedLoader.getTask());

        // the tab brought to the front takes the status text's tap
        tab(0);
        // With News in front, tapping the shared status text reloads News: its empty view reads
        // loading and a new task replaces the old one.
        ChannelActivity.statusText.performClick();
        assertEquals("loading...", text(news.getWindow().getDecorView(), R.id.empty));
        assertTrue(newsTask != news.feedLoader.getTask());
        // Waits for the reloaded News rows before the test ends.
        rows(news);
    }

    @Test
    public void tabGroupPicksTheScreenBySectionType() throws Exception {
        // An unrecognised layout gets a page that reads "<title>: not available", while "web-view"
        // gets DefaultActivity.
        ViewGroup page = group("odd", "http://localhost:8642/feeds/news.xml", "rss").getCurrentActivity().findViewById(android.R.id.content);
        assertEquals("Odd: not available", ((TextView) page.getChildAt(0)).getText().toString());
        assertTrue(group("web-view", "http://localhost:8642/pages/about.html", "rss").getCurrentActivity() instanceof DefaultActivity);

        // a web-link section in a tab hands its page to the browser
        Activity browser = group("web-link", "http://localhost:8642/pages/contests.html", "html").getCurrentActivity();
        // A "web-link" section gets BrowserActivity, which starts a view intent for the page.
        assertTrue(browser instanceof BrowserActivity);
        assertEquals("http://localhost:8642/pages/contests.html", shadowOf(browser).getNextStartedActivity().getDataString());
    }

    private XTabGroupActivity group(String type, String url, String feedType) {
        // Builds a one-feed section titled Odd with the given layout and passes it in the intent
        // to a group of its own.
        Section section = new Section();
        section.setTitle("Odd");
        section.setViewLayout(type);
        Feed feed = new Feed();
        feed.setType(feedType);
        feed.setUrl(url);
        section.addFeed(feed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XTabGroupActivity.class).putExtra("section", delivered(section));
        return Robolectric.buildActivity(XTabGroupActivity.class, intent).setup().get();
    }

    /** The section as a device's Parcel hands it on in an intent's extras: its feed types copies, not the literals. */
    private static Section delivered(Section section) {
        // new String makes a distinct object equal to the literal, so the screens must accept a
        // type that is not the same instance as a literal.
        for (Feed feed : section.getFeeds()) feed.setType(new String(feed.getType()));
        return section;
    }

    private XTabGroupActivity tab(int index) {
        // setCurrentTab starts the tab's group when it is first used, and idling runs that
        // startup.
        host.getTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The host's current activity is the group of the tab in front.
        return (XTabGroupActivity) host.getCurrentActivity();
    }

    private static Menu menu(XTabGroupActivity group) {
        // A new RoboMenu on each call, so item visibility reflects the group's state right after
        // create and prepare.
        Menu menu = new RoboMenu(group);
        group.onCreateOptionsMenu(menu);
        group.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T current(XTabGroupActivity group, Class<T> type) throws InterruptedException {
        // Waits until the group's front child is of the given type, then casts it. The wait covers
        // children that start asynchronously.
        until(() -> type.isInstance(group.getCurrentActivity()));
        return type.cast(group.getCurrentActivity());
    }

    private static ListView rows(ListActivity screen) throws InterruptedException {
        // The list counts as ready once it has laid out at least one row.
        until(() -> screen.getListView().getChildCount() > 0);
        return screen.getListView();
    }

}
