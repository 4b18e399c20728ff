package com.galdato.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.etsy.android.grid.util.DynamicHeightImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Image loading and caching utility class. While thread safe and intended to
 * be used from a single or shared instance, its constructor is public.
 *
 * A memory cache using API level appropriate bitmap size reporting is
 * optimized to be as reliable an amount of 20% of available VM memory.
 * Images loads are done asynchronously in a threadpool 1 bigger than
 * the number of available processors.
 *
 */
public final class ImageLoader {
    /**
     * One thread more than the processor count, so a worker blocked on network I/O does not leave
     * a core idle.
     */
    private static final int cpuCount    = Runtime.getRuntime().availableProcessors();
    private static final int threadCount = cpuCount + 1;

    /**
     * Both values are in kilobytes, the same unit BitmapSizeCache.sizeOf reports. For example, a
     * 256 MB heap gives 262144 KB, so the bitmap cache holds up to 52428 KB.
     */
    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private final int cacheSize   = maxMemoryKb / 5;
    /**
     * While false, loadImage never stores tasks in taskCache, so clearPending and clearCache
     * cancel nothing through it.
     */
    protected boolean cacheEnabled = false;
    protected Bitmap placeholder   = null;
    protected boolean shutdown;
    protected int scale;

    private ExecutorService executor;
    LruCache bitmapCache;
    private LruCache taskCache;

    private Handler handler;
    private Runnable trimTask;

    /**
     * new Handler() binds to the calling thread's Looper, so the trim task runs on that thread.
     * Construct on a thread that has a Looper, normally the main thread.
     */
    public ImageLoader() {
        this.handler = new Handler();
        this.trimTask = new CacheTrimmer(this);
        this.bitmapCache = new BitmapSizeCache(this, cacheSize);
        this.taskCache = new TaskCache(this);
        executor = BackgroundTask.newThreadPool(threadCount);
    }

    /**
     * Returns null for a null view, for any drawable that is not a TaskDrawable, or once the
     * weakly held task has been collected.
     */
    protected static BitmapLoadTask getTask(ImageView iv) {
        if (iv != null) {
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof TaskDrawable) {
                return ((TaskDrawable)drawable).getTask();
            }
        }
        return null;
    }

    protected static void adjustAspectRatio(ImageView iv, Bitmap bm) {
        if (iv instanceof DynamicHeightImageView) {
            // Height over width. For example, a 400 wide by 600 high bitmap gives 1.5.
            double ratio = (double) bm.getHeight() / bm.getWidth();
            ((DynamicHeightImageView) iv).setHeightRatio(ratio);
        }
    }

    /**
     * Stop and clear the given task if it doesn't match the URL.
     * @return true if the task was canceled and view should load a new task
     */
    private static boolean cancelStaleTask(String url, ImageView bitmapView) {
        BitmapLoadTask bitmapDownloaderTask = getTask(bitmapView);
        if (bitmapDownloaderTask != null) {
            // url is only set once doInBackground starts, so a task still queued has a null url
            // and counts as stale here.
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                // Out of Order, cancel
                bitmapDownloaderTask.cancel(true);
            } else {
                // Important: a load task may already exist (in flight), don't start another
                return false;
            }
        }
        return true;
    }

    /**
     * Download the specified image from the Internet.
     * Executes in a background thread, thread safe.
     *
     * @param url The target image URL.
     * @return The downloaded bitmap or null if something went wrong.
     */
    protected final Bitmap downloadBitmap(String url) {
        // Each download gets its own client, closed in the outer finally, so concurrent workers
        // share no connection state.
        final HttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpParams params = client.getParams();
        // 30 second limits on connecting and on each socket read.
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        try {
            final HttpGet httpGet;
            try {
                httpGet = new HttpGet(new URI(url));
            } catch (URISyntaxException e) {
                Logger.error("ImageLoader", "Invalid URI " + url);
                return null;
            }

            try {
                final HttpResponse response = client.execute(httpGet);
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    Logger.warn("ImageLoader", "Error " + statusCode + " while retrieving bitmap from " + url);
                    return null;
                }
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    Bitmap origBm = null;
                    Bitmap scaledBm = null;
                    try {
                        inputStream = entity.getContent();
                        // The decoder may skip bytes, and a network stream's skip can return short
                        // counts, so the wrapper skips fully. A null decode result fails at
                        // getWidth and returns null through the Throwable branch.
                        origBm = BitmapFactory.decodeStream(new FullySkippingInputStream(inputStream));
                        final int w = origBm.getWidth();
                        final int h = origBm.getHeight();
                        Logger.info("ImageLoader", url + " orig  image h: " + h + " w: " + w);

                        // Scaling only ever shrinks to the target width. For example, a width of
                        // 1200 with scale 400 gives scaleFactor 3, so the image becomes 400 wide at
                        // a third of its height. A width at or below the target is returned
                        // unchanged.
                        float scaleFactor = 1;
                        if (scale != 0) {
                            scaleFactor = (float) w / (float) scale;
                        }

                        if (scaleFactor > 1) {
                            scaledBm = Bitmap.createScaledBitmap(origBm, (int) (w / scaleFactor), (int) (h / scaleFactor), false);
                            Logger.info("ImageLoader", url + " small image h: " + scaledBm.getHeight() + " w: " + scaledBm.getWidth() + " scale: " + scaleFactor);
                            // The original is recycled only after the smaller copy exists. The
                            // caller gets just one bitmap.
                            origBm.recycle();
                            return scaledBm;
                        } else {
                            Logger.info("ImageLoader", url + " noop  image h: " + h + " w: " + w + " scale: " + scaleFactor);
                            return origBm;
                        }
                    } catch (Throwable t) {
                        Logger.warn("ImageLoader", "throwable caught in download mUrl: " + url + " - " + t);
                        if (origBm != null) {
                            origBm.recycle();
                        }
                        if (scaledBm != null) {
                            scaledBm.recycle();
                        }
                        System.gc();
                        return null;
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        entity.consumeContent();
                    }
                }
                return null;
            } catch (IOException e) {
                // Aborting the request releases the connection after a failure.
                httpGet.abort();
                Logger.error("ImageLoader", "I/O error while retrieving bitmap from " + url);
                return null;
            } catch (IllegalStateException e) {
                httpGet.abort();
                Logger.warn("ImageLoader", "Incorrect URL: " + url);
                return null;
            } catch (Exception e) {
                httpGet.abort();
                Logger.error("ImageLoader", "Error while retrieving bitmap from " + url);
                return null;
            }
        } finally {
            if (client instanceof AndroidHttpClient) {
                ((AndroidHttpClient) client).close();
            }
        }
    }

    /**
     * Stop and clear all outstanding Tasks.
     * Thread safe on its own, in flight image loads may not.
     */
    public final void clearPending() {
        // Eviction calls TaskCache.entryRemoved, which cancels every task not yet finished.
        taskCache.evictAll();
    }

    /**
     * Set the target scaling for newly loaded images.
     * Set to 0 to disable.
     */
    public final void setScale(int scale) {
        // Read at decode time on worker threads, so loads already running may use the new value.
        this.scale = scale;
    }

    /**
     * Load the given image into the given view. Duplicate requests will be
     * avoided or the view pointing to the wrong URL will have any old load
     * tasks canceled.
     */
    public final void loadImage(String url, ImageView view) {
        // After destroy, calls are ignored, and the view keeps whatever it shows.
        if (shutdown) {
            return;
        }

        // Every load pushes the trim back, so caches are cleared only after five minutes with no
        // loadImage call.
        handler.removeCallbacks(trimTask);
        handler.postDelayed(trimTask, 5 * 60 * 1000);

        Bitmap bitmap = url == null ? null : (Bitmap) bitmapCache.get(url);
        if (bitmap != null) {
            // The return value is ignored here. The call only cancels a task for a different URL,
            // so its late result cannot replace the cached bitmap.
            cancelStaleTask(url, view);
            adjustAspectRatio(view, bitmap);
            view.setImageBitmap(bitmap);
        } else {
            Logger.info("ImageLoader", "both cache miss: " + url);
            // A null URL clears the view and starts no task.
            if (url == null) {
                view.setImageDrawable(null);
                return;
            }
            // False means this view already has a task for the same URL, so no second one starts.
            if (cancelStaleTask(url, view)) {
                BitmapLoadTask task = new BitmapLoadTask(this, view);
                if (cacheEnabled && url != null) {
                    // Cache our in flight tasks so we can avoid duplicate calls
                    // Cache our completed tasks so we can look up the bitmap
                    synchronized (taskCache) {
                        // Only the first task per URL is stored. The new task is started either
                        // way.
                        if (taskCache.get(url) == null) {
                            taskCache.put(url, task);
                        }
                    }
                }
                // The drawable carries a weak link to the task so getTask and onPostExecute can
                // match the view to it.
                TaskDrawable taskDrawable = placeholder != null ? new TaskDrawable(task, placeholder) : new TaskDrawable(task);
                view.setImageDrawable(taskDrawable);
                task.startTaskOn(executor, new String[]{url});
            }
        }
    }

    /**
     * Drop the in memory cache of tasks and bitmaps.
     */
    public final void clearCache() {
        bitmapCache.evictAll();
        taskCache.evictAll();
    }

    /**
     * Free up as much memory as possible and stop all tasks and threads.
     */
    public final void destroy() {
        // Setting shutdown before stopping the executor makes late results recycle their bitmaps
        // instead of caching them. shutdown lets already submitted loads still run.
        clearCache();
        shutdown = true;
        executor.shutdown();
    }

    /**
     * Later loads show an empty, hidden drawable while loading.
     */
    public final void clearPlaceholder() {
        placeholder = null;
    }
}
