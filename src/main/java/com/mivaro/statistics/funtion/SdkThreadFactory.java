/*
 * Thread factory that names threads cloudytrace-sdk-1, cloudytrace-sdk-2 and so on, and makes each
 * one non-daemon with normal priority.
 */
package com.mivaro.statistics.funtion;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 线程：带编号的名字，非守护、普通优先级
 */
final class SdkThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "cloudytrace-sdk-" + count.getAndIncrement());
        // A new Thread inherits daemon status and priority from the thread that creates it, so
        // both are reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
