/*
 * Runnable that empties the owning loader's bitmap and task caches each time it runs.
 */
package com.galdato.channel;

final class CacheTrimmer implements Runnable {

    final ImageLoader owner;

    CacheTrimmer(ImageLoader imageLoader) {
        this.owner = imageLoader;
    }

    @Override
    public final void run() {
        owner.clearCache();
    }
}
