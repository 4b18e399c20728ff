package com.galdato.channel;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Decides for a task that finds the pool's queue full: it is dropped with a warning.
 */
final class TaskRejectionHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        // This only logs: the task never runs, and the code that submitted it gets no exception.
        Logger.warn("Channel", "task rejected, queue full: " + task);
    }
}
