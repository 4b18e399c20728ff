/*
 * Runs ChannelActivity the way the launcher starts it, with a feed folder served on localhost for
 * the whole class. The server opens in @BeforeClass and closes in @AfterClass, so each test's
 * loads reach it. launch() builds the activity from the package's launch intent and idles the main
 * looper, so posted work has finished before the assertions run. Two helpers read state back:
 * content() returns the frame that holds each section's screen, and lastPage() returns the page
 * field of the newest analytics hit, which several tests compare with "/" plus the section title.
 */
package com.galdato.channel;

import static com.galdato.channel.SectionListTest.openSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main screen started as the launcher starts it, with the sample of stubs/server served on
 * localhost:8642: the drawer of sections, navigation by section type, the no-network alert and the
 * push alerts setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    /**
     * Read for each test instance, so every test works on the application of its own run.
     */
    private final ChannelApplication app = (ChannelApplication) RuntimeEnvironment.getApplication();
    private static FeedServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = new FeedServer(new File("stubs/server"));
    }

    @AfterClass
    public static void stopServing() {
        server.close();
    }

    /**
     * The launch intent, rather than a bare one, is used so the activity receives the same intent
     * the launcher would send; the first test checks that analytics recorded exactly this intent.
     */
    private ChannelActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        // Runs the messages posted during setup, such as the drawer filling and the first section
        // opening.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startFillsTheDrawerAndShowsTheFirstSection() {
        ChannelActivity activity = launch();

        ListView drawerList = activity.findViewById(R.id.leftDrawer);
        List<Object> titles = new ArrayList<Object>();
        // Copies the adapter's items into a list, whose toString gives the bracketed,
        // comma-separated form compared below.
        for (int i = 0; i < drawerList.getAdapter().getCount(); i++) titles.add(drawerList.getAdapter().getItem(i));
        assertEquals("[News, Weather, Sports, Video, About, Contests]", titles.toString());
        assertEquals(0, drawerList.getCheckedItemPosition());
        // The open drawer marks the section shown: its row's background differs from the others'.
        activity.getDrawer().openDrawer(drawerList);
        shadowOf(Looper.getMainLooper()).idle();
        // Compares the classes of each row's current background drawable. The checked row 0 must
        // show a different state drawable than row 1.
        assertNotEquals(drawerList.getChildAt(1).getBackground().getCurrent().getClass(),
                drawerList.getChildAt(0).getBackground().getCurrent().getClass());
        assertNotNull(content(activity).findViewById(R.id.grid_view));
        // The first section shows the logo instead of a title.
        int options = activity.getActionBar().getDisplayOptions();
        // Masks both flags so the result must have the logo set and the title cleared;
        // DISPLAY_USE_LOGO alone passes, and logo plus title fails.
        assertEquals(ActionBar.DISPLAY_USE_LOGO, options & (ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_TITLE));
        assertEquals("/News", lastPage());
        assertSame(activity.getIntent(), ParseAnalytics.getLastAppOpenedIntent());
    }

    @Test
    public void eachSectionTypeOpensItsOwnScreen() {
        ChannelActivity activity = launch();
        List<Section> told = new ArrayList<Section>();
        // Collects each section the drawer reports. The final check shows which openings notify
        // listeners: News opened before registration, and the web-link Contests is left out.
        activity.getDrawer().addListener(told::add);
        // A type with no screen of its own, appended after the six manifest sections as index 6.
        Section gallery = new Section();
        gallery.setTitle("Gallery");
        gallery.setViewLayout("gallery");
        activity.getDrawer().addSection(gallery);

        openSection(activity, 1);
        assertNotNull(content(activity).findViewById(R.id.weatherLayout));
        assertEquals("Weather", activity.getActionBar().getTitle());
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
        assertEquals("/Weather", lastPage());

        openSection(activity, 3);
        assertNotNull(content(activity).findViewById(R.id.grid_view));
        assertEquals("Video", activity.getActionBar().getTitle());

        openSection(activity, 4);
        assertNotNull(content(activity).findViewById(R.id.webView));
        assertEquals("/About", lastPage());

        // A web link is handed to the system; the page shown stays.
        openSection(activity, 5);
        // A web link leaves the content as it was (still the About web view), but the hit is
        // recorded under /Contests.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost:8642/pages/contests.html", link.getDataString());
        assertNotNull(content(activity).findViewById(R.id.webView));
        assertEquals("/Contests", lastPage());

        openSection(activity, 6);
        // The unknown type fills the frame with a single text view whose text is exactly the
        // not-available string.
        assertEquals(activity.getString(R.string.not_available), ((TextView) content(activity).getChildAt(0)).getText());
        assertEquals("/Gallery", lastPage());

        assertEquals("[Weather, Video, About, Gallery]", ChannelApplicationTest.titles(told));
    }

    @Test
    public void withoutANetworkTheAlertClosesTheApp() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as no network.
        shadowOf(manager).setActiveNetworkInfo(null);
        ChannelActivity activity = launch();

        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The message is a fixed prefix followed by the resource text.
        assertEquals("WSET " + activity.getString(R.string.network_error_message), shadowOf(alert).getMessage());
        // No sections are loaded without a network, so the drawer stays empty.
        assertEquals(0, ((ListView) activity.findViewById(R.id.leftDrawer)).getCount());
        // The alert does not close the app until it is answered.
        assertFalse(activity.isFinishing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A network that is there but not connected counts as none; cancelling closes the app too.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A second launch in the same test builds a new activity, and ShadowAlertDialog now
        // returns that activity's alert.
        activity = launch();
        alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        alert.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePushAlertsSettingSubscribesAndUnsubscribes() {
        ChannelActivity activity = launch();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        // The settings screen is started with an intent, and that same intent is then used to
        // build it here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListView list = settings.getListView();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Save counts are compared against this baseline, not against absolute values.
        int saves = installation.getSaveCount();

        // Row 0 is the push alerts switch. Its stored value defaults to true, so the first click
        // turns it off and saves the installation once; the next two clicks subscribe to and then
        // unsubscribe from the channel checked below.
        list.performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("set_push_alerts", true));
        assertEquals(saves + 1, installation.getSaveCount());
        list.performItemClick(null, 0, 0);
        assertTrue(installation.getChannels().contains(""));
        list.performItemClick(null, 0, 0);
        assertFalse(installation.getChannels().contains(""));

        // Parse is not the chosen provider, so it was never set up: the switch leaves it alone.
        app.getPushManager().setProvider("urbanairship");
        saves = installation.getSaveCount();
        list.performItemClick(null, 0, 0);
        assertEquals(saves, installation.getSaveCount());
        // The provider is restored so the next step tests only the enabled flag.
        app.getPushManager().setProvider("parse");

        // With push off the settings are not offered and the switch changes no subscription.
        app.getPushManager().setEnabled("false");
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // With push disabled, the options menu no longer offers settings, and the still-open
        // switch saves nothing.
        assertNull(menu.findItem(R.id.action_settings));
        saves = installation.getSaveCount();
        list.performItemClick(null, 0, 0);
        assertEquals(saves, installation.getSaveCount());
    }


    private static ViewGroup content(ChannelActivity activity) {
        return activity.findViewById(R.id.contentFrame);
    }

    private String lastPage() {
        // Uses the newest tracker and its newest hit; if there are no trackers or no hits, get(-1)
        // throws.
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        List<java.util.Map<String, String>> hits = trackers.get(trackers.size() - 1).getHits();
        return hits.get(hits.size() - 1).get("page");
    }
}
