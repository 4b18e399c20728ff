/*
 * Drives ChannelActivity's list sections under Robolectric against a FeedServer that serves a
 * directory of sample files, and reads results back from the grid's adapter, child views and
 * drawables. Static helpers start the activity, tap drawer rows or grid items, select the refresh
 * menu item and collect tile titles. The taps idle the main looper so that work posted by the
 * click runs before the next check. Loads finish asynchronously, so each test waits with until for
 * a visible condition before it asserts. The tests cover the portrait header plus tiles, dropping
 * media by network type, the failed view against a cached list, the landscape grid without a
 * header, and ImageLoader cancelling a stale load.
 */
package com.galdato.channel;

import static com.galdato.channel.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdato.channel.WSET.R;
import com.galdato.channel.view.SectionGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A list section of the app as it starts, with the station's sample served on localhost. */
@RunWith(RobolectricTestRunner.class)
public class SectionListTest {

    /**
     * The directory most tests serve. The path is relative, so it resolves against the working
     * directory, which must be the project root.
     */
    static final File SAMPLE = new File("stubs/server");
    /**
     * Tiles expected for the first section in portrait: the feed's items after the first one,
     * which the header shows instead.
     */
    static final List<String> NEWS = Arrays.asList("Storm cleanup continues across the county",
            "School closings and delays", "Evening newscast: top stories", "Library extends summer hours");

    /**
     * A fresh folder for each test. Serving an empty new folder gives a server with no feeds,
     * which forces a failed load.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();


    /**
     * setup() runs the lifecycle through resume and makes the window visible, so the activity is
     * on screen when it is returned.
     */
    static ChannelActivity start() {
        return Robolectric.buildActivity(ChannelActivity.class).setup().get();
    }

    /** Taps the section's row in the drawer. */
    static void openSection(ChannelActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.leftDrawer)).performItemClick(null, position, position);
        // Runs the work the click posted on the main looper before callers look at the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when the current section's layout has no grid view; tiles allows for this.
     */
    static SectionGridView grid(ChannelActivity activity) {
        return (SectionGridView) activity.findViewById(R.id.grid_view);
    }

    /** The titles of the grid's tiles (the header view holds no item). */
    static List<String> tiles(ChannelActivity activity) {
        List<String> titles = new ArrayList<>();
        // A missing grid or adapter yields an empty list, so until can poll before the grid
        // exists. Adapter positions include the header rows, whose items are not FeedItem, so only
        // FeedItem entries are counted.
        ListAdapter adapter = grid(activity) == null ? null : grid(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FeedItem) titles.add(((FeedItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the grid's item at the position (headers first, as the grid counts them). */
    static void tap(ChannelActivity activity, int position) {
        // Passes the laid-out child at the same index, so the position must be among the visible
        // children, with headers counted first.
        grid(activity).performItemClick(grid(activity).getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void refresh(ChannelActivity activity) {
        // Selects the menu item as a user would. It does not idle or wait, so callers check the
        // immediate effect or wait with until.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
    }

    /**
     * Null when the view has no drawable yet or holds a non-bitmap one, which lets until wait for
     * the loaded image.
     */
    private static Bitmap shown(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void showsTheFirstItemInTheHeaderAndTheRestAsTilesDroppingMediaWithoutALowBitrateFileOnMobile()
            throws Exception {
        try (FeedServer server = new FeedServer(SAMPLE)) {
            ChannelActivity activity = start();
            // Waits for a first child and also for its decoded bitmap, because the width check
            // below needs the loaded image.
            until(() -> grid(activity).getChildCount() > 0 && shown(grid(activity).getChildAt(0).findViewById(R.id.item_image)) != null);
            // Exactly one header in portrait: the feed's first item.
            assertEquals(1, grid(activity).getHeaderViewsCount());
            assertEquals("City council approves riverfront plan",
                    ((TextView) grid(activity).getChildAt(0).findViewById(R.id.item_title)).getText().toString());
            // The served image, 320 pixels wide, unscaled.
            assertEquals(320, shown(grid(activity).getChildAt(0).findViewById(R.id.item_image)).getWidth());
            // The remaining items become tiles, in feed order.
            assertEquals(NEWS, tiles(activity));

            // Robolectric's network is mobile (EDGE): the interview has no low-bitrate file.
            openSection(activity, 3);
            // The new section's tiles arrive asynchronously after the drawer tap.
            until(() -> !tiles(activity).isEmpty());
            // This section's grid has no header, so every item it keeps is a tile.
            assertEquals(0, grid(activity).getHeaderViewsCount());
            assertEquals(Arrays.asList("Evening newscast: top stories", "Weekend weather outlook"), tiles(activity));

            // On Wi-Fi a refresh keeps it.
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Makes the active network a connected Wi-Fi one, so the next load keeps media that
            // has no low-bitrate file.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            refresh(activity);
            // Three tiles: the two from before plus the interview, listed last.
            until(() -> tiles(activity).size() == 3);
            assertEquals("Full interview: the mayor on the riverfront plan", tiles(activity).get(2));
        }
    }

    @Test
    public void aFailedFeedShowsTheFailedViewUnlessTheCachedListStandsIn() throws Exception {
        ChannelActivity activity;
        // The empty folder makes the first load fail. Nothing has loaded before, so the failed
        // view shows.
        try (FeedServer server = new FeedServer(folder.newFolder())) {
            activity = start();
            until(() -> activity.findViewById(R.id.failed).isShown());
        }
        // With the sample served again the refresh succeeds, and this list is the one a later
        // failed load falls back on.
        try (FeedServer server = new FeedServer(SAMPLE)) {
            refresh(activity);
            until(() -> tiles(activity).equals(NEWS));
            assertFalse(activity.findViewById(R.id.failed).isShown());
        }
        // The server is gone: the refresh empties the list, the failed load brings back the cached one.
        refresh(activity);
        // The refresh clears the tiles at once, before the failing load ends.
        assertTrue(tiles(activity).isEmpty());
        until(() -> tiles(activity).equals(NEWS));
        assertFalse(activity.findViewById(R.id.failed).isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheGridHasNoHeaderAndTheFirstTileOpensTheFirstItem() throws Exception {
        try (FeedServer server = new FeedServer(SAMPLE)) {
            ChannelActivity activity = start();
            until(() -> !tiles(activity).isEmpty());
            // With no header in landscape, the item that portrait puts in the header becomes tile
            // 0.
            assertEquals(0, grid(activity).getHeaderViewsCount());
            assertEquals("City council approves riverfront plan", tiles(activity).get(0));
            // No header precedes it, so position 0 is the first feed item itself.
            tap(activity, 0);
            // The header title is filled only once the tapped item has opened, so the test waits
            // for it.
            until(() -> ((TextView) activity.findViewById(R.id.headerTitle)).getText().length() > 0);
            assertEquals("City council approves riverfront plan",
                    ((TextView) activity.findViewById(R.id.headerTitle)).getText().toString());
        }
    }

    /**
     * A plain Application replaces the app's own, since this test needs only ImageLoader and a
     * bare ImageView.
     */
    @Test
    @Config(application = Application.class)
    public void anImageViewGivenAnotherUrlDropsItsStaleLoad() throws Exception {
        String stale = FeedServer.BASE_URL + "images/storm.png";
        String fresh = FeedServer.BASE_URL + "images/sunny.png";
        ImageLoader loader = new ImageLoader();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        try (FeedServer server = new FeedServer(SAMPLE)) {
            // The second load on the same view must cancel the task that the first load attached
            // to it.
            loader.loadImage(stale, view);
            BitmapLoadTask staleTask = ImageLoader.getTask(view);
            loader.loadImage(fresh, view);
            assertTrue(staleTask.isCancelled());
            // Blocks on the fresh task's background work for up to 20 seconds, then idles the
            // looper so its result reaches the view.
            ImageLoader.getTask(view).get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cancelled load left no entry in the cache, and the view shows the bitmap cached for
        // the fresh URL.
        assertNull(loader.bitmapCache.get(stale));
        assertEquals(loader.bitmapCache.get(fresh), shown(view));
    }
}
