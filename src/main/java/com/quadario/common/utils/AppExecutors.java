/*
 * Holds two executors per instance: a fixed pool of three threads for network work, and one that
 * posts tasks to the main looper.
 */
package com.quadario.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's executors: network work on a small pool, UI work on the main thread.
 */
public class AppExecutors {

    private static final int NETWORK_THREADS = 3;

    private final Executor networkIO;

    private final Executor mainThread;

    public AppExecutors() {
        this.networkIO = Executors.newFixedThreadPool(NETWORK_THREADS);
        this.mainThread = new MainThreadExecutor();
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // Each task gets a new Handler on the main looper, and tasks posted from one thread
            // still run in posting order on the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
