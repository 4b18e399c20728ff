/*
 * Drives ChannelActivity, started with SectionListTest's start and helpers while the SAMPLE folder
 * is served, through the pages its tiles and web sections open. AppStart.until waits for the
 * asynchronous loads. Each test runs inside a try-with-resources so the server stops even on
 * failure. The tests check the item pager and its pages, the story view and share menu, the web
 * section's link, location and error handling, and which links start a system activity.
 */
package com.galdato.channel;

import static com.galdato.channel.SectionListTest.SAMPLE;
import static com.galdato.channel.SectionListTest.grid;
import static com.galdato.channel.SectionListTest.openSection;
import static com.galdato.channel.SectionListTest.start;
import static com.galdato.channel.SectionListTest.tap;
import static com.galdato.channel.SectionListTest.tiles;
import static com.galdato.channel.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The pages a list's tiles and the web sections open, in the app as it starts, with the sample served. */
@RunWith(RobolectricTestRunner.class)
public class ItemPagesTest {

    /**
     * The given view must be a TextView that is already in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView);
    }

    /** The drawer's section at the position, its first feed now pointing at the link. */
    private static void openSectionAt(ChannelActivity activity, int position, String link) {
        ((Section) ChannelActivity.config.getSections().values().toArray()[position]).getFeeds().get(0).setUrl(link);
        // The URL is changed before the section opens, so the open loads the new link instead of
        // the manifest's one.
        openSection(activity, position);
    }

    @Test
    public void aTileOpensThePagerAtItsItemWithAPageForEachKindOfItemAndBackReturnsToTheList() throws Exception {
        try (FeedServer server = new FeedServer(SAMPLE)) {
            ChannelActivity activity = start();
            until(() -> !tiles(activity).isEmpty());
            // The header is position 0: position 2 is the third item, a web story.
            tap(activity, 2);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
            assertEquals(2, pager.getCurrentItem());
            // The item's link already has "?id=1003", so the feed's "&format=rss" is appended
            // after it.
            assertEquals(FeedServer.BASE_URL + "pages/closings.html?id=1003&format=rss",
                    shadowOf(webView(activity)).getLastLoadedUrl());

            pager.setCurrentItem(1);
            // The story page at position 1 is built asynchronously, so the test waits until its
            // body view exists and has text.
            until(() -> activity.findViewById(R.id.bodyText) != null && text(activity, R.id.bodyText).length() > 0);
            assertEquals("Storm cleanup continues across the county", text(activity, R.id.bodyTitle));

            // The video's link page; only the page the pager opened on starts the viewer.
            pager.setCurrentItem(3);
            shadowOf(Looper.getMainLooper()).idle();
            // Position 3 shows only the placeholder text for a link page.
            assertEquals("Opening the link…\n", AppStart.visibleText(pager, new StringBuilder()).toString());
            // Nothing is started, because the pager opened at position 2 and only that page starts
            // the viewer.
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Home goes back to the list; there it opens the drawer again.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            shadowOf(Looper.getMainLooper()).idle();
            // Home removes the pager and shows the list again, with all four tiles.
            assertNull(activity.findViewById(R.id.viewPager));
            assertEquals(4, tiles(activity).size());
            // A link with no query of its own gets just the feed's suffix.
            ((FeedItem) grid(activity).getAdapter().getItem(2)).setLink(FeedServer.BASE_URL + "pages/closings.html");
            tap(activity, 2);
            assertEquals(FeedServer.BASE_URL + "pages/closings.html?&format=rss",
                    shadowOf(webView(activity)).getLastLoadedUrl());
            shadowOf(activity).clickMenuItem(android.R.id.home);
            shadowOf(Looper.getMainLooper()).idle();
            // The first home leaves the pager; this second one, made on the list, opens the
            // drawer.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.getDrawer().isDrawerOpen(activity.findViewById(R.id.leftDrawer)));
        }
    }

    @Test
    public void aStoryShowsItsTitleDateAndBodyWithSiteLinksMadeAbsoluteAndSharesTitleAndUrl() throws Exception {
        // A fake mail activity is registered later for text/plain sends, so the share submenu has
        // one target.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.packageName = mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        try (FeedServer server = new FeedServer(SAMPLE)) {
            ChannelActivity activity = start();
            until(() -> !tiles(activity).isEmpty());
            tap(activity, 0);
            until(() -> text(activity, R.id.bodyText).length() > 0);
            assertEquals("City council approves riverfront plan", text(activity, R.id.bodyTitle));
            // The date shown is the item's own display date.
            assertEquals(((FeedItem) activity.getChannelState().getItems().get(0)).getDisplayDate(),
                    text(activity, R.id.bodyDate));
            Spanned body = (Spanned) ((TextView) activity.findViewById(R.id.bodyText)).getText();
            List<String> links = new ArrayList<>();
            for (URLSpan span : body.getSpans(0, body.length(), URLSpan.class)) links.add(span.getURL());
            // The relative link gets the site; the javascript: one is dropped, its text kept.
            assertEquals(Arrays.asList(FeedServer.BASE_URL + "stories/1002.xml?id=1002"), links);
            // The dropped javascript: link still leaves its text in the body.
            assertTrue(body.toString().contains("See the photo gallery"));

            // Share, then the one app that takes text.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
            Menu menu = shadowOf(activity).getOptionsMenu();
            // Performing the share action fills its submenu with the apps that take text.
            assertTrue(menu.performIdentifierAction(R.id.action_share, 0));
            MenuItem target = menu.findItem(R.id.action_share).getSubMenu().getItem(0);
            assertEquals("City council approves riverfront plan", target.getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
            // The shared URL is the item's link with its id query, not the page's layout.
            assertEquals(FeedServer.BASE_URL + "stories/1001.xml?id=1001", target.getIntent().getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void aWebSectionLoadsItsLinkWrapsAnImageLinkAndHandsOutsideSchemesToTheSystem() throws Exception {
        try (FeedServer server = new FeedServer(SAMPLE)) {
            ChannelActivity activity = start();
            openSection(activity, 4);
            assertEquals(FeedServer.BASE_URL + "pages/about.html", shadowOf(webView(activity)).getLastLoadedUrl());

            // A tel: link on the page goes to the system, a web link stays in the page.
            WebView web = webView(activity);
            // true means the client took the link itself and handed it to the system as a started
            // activity.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4345550100"));
            assertEquals("tel:4345550100", shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
            // false leaves a web link to load inside the WebView.
            assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, FeedServer.BASE_URL + "pages/radar.html"));
            // A page asking for the location gets it only when the user allows it.
            List<Boolean> granted = new ArrayList<>();
            GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted.add(allow);
            // The prompt only shows a dialog; the callback is not called until a button is
            // pressed.
            shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(FeedServer.BASE_URL, callback);
            assertTrue(granted.isEmpty());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(FeedServer.BASE_URL, callback);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The first prompt was refused and the second allowed, in that order.
            assertEquals(Arrays.asList(false, true), granted);
            // A failed load swaps the page for the error view.
            shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", FeedServer.BASE_URL + "pages/radar.html");
            assertTrue(activity.findViewById(R.id.loadFailed).isShown());
            assertFalse(web.isShown());

            openSectionAt(activity, 4, FeedServer.BASE_URL + "images/radar.jpg");
            // An image link is not loaded directly: it is wrapped in an img tag and loaded as
            // data.
            assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
            assertTrue(shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data
                    .contains("<img src=\"" + FeedServer.BASE_URL + "images/radar.jpg\""));
        }
    }

    @Test
    public void aLinkStartsTheSystemViewerOnlyForWebAndOutsideSchemesAndAVideoReturnsToTheList() throws Exception {
        try (FeedServer server = new FeedServer(SAMPLE)) {
            ChannelActivity activity = start();
            openSection(activity, 3);
            // Section 3 has two tiles once its feed has loaded.
            until(() -> tiles(activity).size() == 2);
            tap(activity, 1);
            IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(302, viewer.requestCode);
            assertEquals(FeedServer.BASE_URL + "video/outlook-300.mp4", viewer.intent.getDataString());
            assertEquals("video/*", viewer.intent.getType());
            // Returning that result closes the pager and brings back the list with both tiles.
            shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.findViewById(R.id.viewPager));
            assertEquals(2, tiles(activity).size());

            // The web-link section: its own http link, an outside scheme, then schemes the system is not given.
            List<String> started = new ArrayList<>();
            // Only the http link and the geo link start an activity, each with code 301; the ftp
            // and javascript links start nothing.
            for (String link : new String[] {FeedServer.BASE_URL + "pages/contests.html", "geo:37.41,-79.14",
                    "ftp://localhost/contests.txt", "javascript:enter()"}) {
                openSectionAt(activity, 5, link);
                // Each started activity is drained, so every link's starts are counted once and
                // none carry over.
                for (IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                    started.add(next.requestCode + " " + next.intent.getDataString());
                }
            }
            assertEquals(Arrays.asList("301 " + FeedServer.BASE_URL + "pages/contests.html", "301 geo:37.41,-79.14"), started);
        }
    }
}
