/*
 * Supplies threads for the plugin's executors. Each is named video-analytics- plus a counter that
 * all factories share, so names stay distinct across executors: the first thread made anywhere is
 * video-analytics-1.
 */
package com.evberen.analytics.plugin.events;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads, so the plugin's senders never keep the process alive.
 */
public final class DaemonThreadFactory implements ThreadFactory {
    private static final AtomicInteger COUNT = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "video-analytics-" + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
