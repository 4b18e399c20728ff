/*
 * Checks that ImageLoader scales a downloaded image and keeps it in memory. The first load runs a
 * task against a FeedServer, and the test waits for that task and then the main looper, so the
 * drawable gets set. The second load happens after the server is closed, so it can succeed only
 * from the cache.
 */
package com.galdato.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Test
    public void downloadsAScaledImageAndServesTheSecondRequestFromItsCache() throws Exception {
        String url = FeedServer.BASE_URL + "photo.png";
        ImageLoader loader = new ImageLoader();
        // The scale keeps the aspect ratio: an 800 x 600 image scaled to width 200 gets height 600
        // × 200 / 800 = 150.
        loader.setScale(200);
        ImageView first = new ImageView(RuntimeEnvironment.getApplication());
        ImageView second = new ImageView(RuntimeEnvironment.getApplication());

        try (FeedServer server = new FeedServer(new File("src/test/resources/feed"))) {
            loader.loadImage(url, first);
            // getTask gives the task bound to the view; waiting on it and then idling the looper
            // puts the bitmap into the view.
            ImageLoader.getTask(first).get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The served image is 800 x 600.
        Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(200, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());

        // The server is gone: the second view gets the cached bitmap at once, with no task.
        loader.loadImage(url, second);
        // No task was bound to the second view, because the bitmap came straight from the loader's
        // cache.
        assertNull(ImageLoader.getTask(second));
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }
}
