/*
 * Runs SDK background work on one shared cached thread pool, which creates threads as needed and
 * reuses idle ones; post returns at once without waiting for the task.
 */
package com.dh.framework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared background threads.
 */
public final class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ExecutorManager() {
    }

    public static void post(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
