/*
 * Stand-in for the support library's android.support.v4.util.LruCache: the platform's
 * android.util.LruCache does the work (get, put, evictAll, sizeOf, entryRemoved).
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
