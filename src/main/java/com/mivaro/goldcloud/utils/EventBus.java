/*
 * A process-wide singleton holding a listener list. register ignores null and duplicate listeners.
 * post copies the list under the lock and calls the listeners outside it, on the caller's thread.
 * A listener can therefore unregister itself during a post, and changes made during a post apply
 * from the next one.
 */
package com.mivaro.goldcloud.utils;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面间事件通知: 监听者注册后收到post的事件名和数据
 */
public class EventBus {

    /**
     * Created lazily by getInstance and never replaced.
     */
    private static EventBus instance;

    private final List<Listener> listeners = new ArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * 通知所有监听者
     *
     * @param event 事件名
     * @param data  事件数据, 可为null
     */
    public void post(String event, Intent data) {
        List<Listener> copy;
        synchronized (this) {
            // The snapshot keeps iteration independent of register and unregister calls made while
            // listeners run.
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            // An exception thrown by one listener stops delivery to the listeners after it.
            listener.onEvent(event, data);
        }
    }

    public interface Listener {
        void onEvent(String event, Intent data);
    }
}
