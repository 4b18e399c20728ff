/*
 * Stand-in for the support library's android.support.v4.view.ViewCompat: the members the etsy
 * grid calls, handed to View.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static boolean hasTransientState(View view) {
        return view.hasTransientState();
    }

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
