package com.galdato.channel;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapSizeCache extends LruCache {

    final ImageLoader owner;

    BitmapSizeCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);
        owner = imageLoader;
    }

    /**
     * Bitmap sizes are API level dependent. Be careful and accurate.
     * @param url ignored
     * @return size of bit map in kb
     */
    @Override
    protected final int sizeOf(Object url, Object bitmap) {
        // Reported in kilobytes to match the cache limit. For example, a 400 by 300 ARGB_8888
        // bitmap is 480000 bytes, or 468 KB. Bitmaps under 1 KB count as 0.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ((Bitmap)bitmap).getAllocationByteCount(): ((Bitmap
            )bitmap).getRowBytes() * ((Bitmap)bitmap).getHeight()) / 1024;
    }
}
