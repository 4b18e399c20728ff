package com.galdato.channel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Background image loading task. This can outlive its view
 * and only stores the URL. Post Execute caches the bitmap and
 * sets it on the view if the view still belongs to this task.
 */
final class BitmapLoadTask extends BackgroundTask {

    /**
     * Weak, so a queued or running task does not keep a discarded view alive.
     */
    private final WeakReference viewRef;
    String url;
    final ImageLoader owner;

    public BitmapLoadTask(ImageLoader imageLoader, ImageView bitmapView) {
        this.owner = imageLoader;
        // Nulls out with its WeakReference
        viewRef = new WeakReference(bitmapView);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Set on the worker thread. It stays null until then, which cancelStaleTask treats as
        // stale.
        url = ((String[])params)[0];
        return owner.downloadBitmap(url);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap)object;
        if (bitmap != null) {
            // A result arriving after destroy or cancel is recycled and never cached or shown.
            if (owner.shutdown || this.isCancelled()) {
                bitmap.recycle();
                return;
            }
            synchronized (owner.bitmapCache) {
                // The first bitmap cached for a URL wins. A later duplicate is still shown but not
                // cached.
                if ((url != null) && (bitmap != null) && (owner.bitmapCache.get(url) == null)) {
                    owner.bitmapCache.put(url, bitmap);
                }
            }
            if (viewRef != null) {
                ImageView view = (ImageView)viewRef.get();
                // The bitmap is applied only if the view still holds this task's drawable. A
                // collected view yields null and fails the check.
                if (this == ImageLoader.getTask(view)) {
                    ImageLoader.adjustAspectRatio(view, bitmap);
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }
}
