/*
 * Starts AsyncTask work either on an executor the caller chooses or on AsyncTask's shared
 * THREAD_POOL_EXECUTOR. Below Honeycomb it falls back to plain execute(). It also builds
 * fixed-size pools that callers can pass in.
 */
package com.galdato.channel;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask<Params, Progress, Result>
    extends AsyncTask<Params, Progress, Result> {

  private static final boolean HONEYCOMB_OR_LATER =
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

  public static ExecutorService newThreadPool(int threads) {
    final TaskRejectionHandler handler = new TaskRejectionHandler();
    // Core and maximum size are both threads, so the pool never grows. Once every thread is busy
    // and 128 tasks are waiting, further submissions go to TaskRejectionHandler.
    final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(128);
    return new ThreadPoolExecutor(threads, threads, 1, TimeUnit.SECONDS, queue, handler);
  }

  @SafeVarargs
  @SuppressLint("NewApi")
  public final BackgroundTask<Params, Progress, Result> startTaskOn(Executor executor,
                                                                    Params... params) {
    // Below Honeycomb the executor argument is ignored.
    if (HONEYCOMB_OR_LATER) {
      super.executeOnExecutor(executor, params);
    } else {
      super.execute(params);
    }
    return this;
  }

  @SafeVarargs
  @SuppressLint("NewApi")
  public final BackgroundTask<Params, Progress, Result> startTask(Params... params) {
    if (HONEYCOMB_OR_LATER) {
      super.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    } else {
      super.execute(params);
    }
    return this;
  }
}
