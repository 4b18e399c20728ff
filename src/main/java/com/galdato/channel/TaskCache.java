package com.galdato.channel;

import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Caching a bitmap load task is essentially caching a pending
 * asynchronous image request for a given URL.
 * Overflowing the cache will cause the pending image load request
 * to be cancelled, unless it has already completed.
 */
final class TaskCache extends LruCache {

    final ImageLoader owner;

    TaskCache(ImageLoader imageLoader) {
        // The limit counts entries, not bytes: up to 128 tasks.
        super(128);
        this.owner = imageLoader;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        BitmapLoadTask task = (BitmapLoadTask)oldValue;
        // Called on eviction, removal, replacement and evictAll. Only tasks that are still pending
        // or running get cancelled.
        if (!((task == null) || (task.isCancelled()) || (task.getStatus() == AsyncTask.Status.FINISHED))) {
            task.cancel(true);
        }
    }
}
