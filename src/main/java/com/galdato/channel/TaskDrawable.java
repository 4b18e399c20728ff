package com.galdato.channel;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * Trivial subclass of Drawable to provide additional information to the run-time:
 * it keeps a weak reference to the task loading the view's image.
 */
final class TaskDrawable extends BitmapDrawable {

    /**
     * Weak, so a view keeping this drawable does not keep a finished task alive. getTask may
     * return null.
     */
    private final WeakReference taskRef;

    public TaskDrawable(BitmapLoadTask task) {
        // No bitmap, and hidden, so the view draws nothing while loading.
        super.setVisible(false, false);
        taskRef = new WeakReference(task);
    }

    public TaskDrawable(BitmapLoadTask task, Bitmap placeholder) {
        super(placeholder);
        taskRef = new WeakReference(task);
    }

    public final BitmapLoadTask getTask() {
        return (BitmapLoadTask)taskRef.get();
    }
}
