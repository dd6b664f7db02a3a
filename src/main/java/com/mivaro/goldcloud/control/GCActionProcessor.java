/*
 * Runs each request on a shared background pool and delivers the start, completion and failure
 * callbacks on the main thread through a lazily created Handler. process builds a processor and
 * binds it to the callback so the page can cancel it, then schedules start. start notifies the
 * callback and submits post; post runs onPosting on the pool thread and hands the outcome back to
 * the main thread, which then calls repeat. The volatile cancelled flag is checked before
 * starting, before delivering and before repeating, and it is the state that stops both callbacks
 * and repetition.
 */
package com.mivaro.goldcloud.control;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.goldcloud.control.permission.BaseRequest;
import com.mivaro.goldcloud.control.permission.ResponseBody2;
import com.mivaro.goldcloud.http.GCIOException;
import com.mivaro.goldcloud.http.PostingCallback;
import com.mivaro.goldcloud.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求处理器：在后台线程执行一个请求，并在主线程回调结果
 * <p>
 * 顺序：bindProcessorLifCycle(处理器) → 主线程 onPostingStarted → 后台线程 onPosting →
 * 主线程 onPostingComplete 或 onPostingFailed（错误码取自 GCIOException，其他异常为网络错误）。
 * 延时请求在 delayMs 之后开始；间隔大于 0 时，每次结束后隔 intervalMs 再次请求，直到 cancel。
 */
public class GCActionProcessor {

    private static final String TAG = GCActionProcessor.class.getSimpleName();

    /**
     * A cached pool grows to one thread per concurrent request and reuses idle ones; daemon
     * threads never keep the process alive, and the counter numbers them "#1", "#2" and so on.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GCActionProcessor #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Created on first use by getMainHandler, which is synchronized so concurrent first calls from
     * pool threads share one Handler.
     */
    private static Handler mainHandler;

    private final BaseRequest request;
    private final PostingCallback callback;
    private final long intervalMs;
    /**
     * Volatile because cancel runs on the main thread while post reads the flag on a pool thread.
     */
    private volatile boolean cancelled;
    private volatile Future<?> future;

    /**
     * A single Runnable instance is used for the first delayed start and for every repeat, so
     * removeCallbacks(startTask) in cancel drops whichever of them is pending.
     */
    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    private GCActionProcessor(BaseRequest request, PostingCallback callback, long intervalMs) {
        this.request = request;
        this.callback = callback;
        this.intervalMs = intervalMs;
    }

    /**
     * 执行请求
     */
    public static void process(BaseRequest request, PostingCallback callback) {
        process(request, callback, false, 0, 0);
    }

    /**
     * 执行请求，delayed 为 true 时延时 delayMs 毫秒开始
     */
    public static void process(BaseRequest request, PostingCallback callback, boolean delayed, long delayMs) {
        process(request, callback, delayed, delayMs, 0);
    }

    /**
     * 执行请求，delayed 为 true 时延时 delayMs 毫秒开始；intervalMs 大于 0 时每次结束后隔 intervalMs 毫秒再次请求
     */
    public static void process(BaseRequest request, PostingCallback callback, boolean delayed, long delayMs,
                               long intervalMs) {
        GCActionProcessor processor = new GCActionProcessor(request, callback, intervalMs);
        if (callback != null) {
            // Binding happens before scheduling, so the callback already holds the processor when
            // onPostingStarted fires and can cancel it from there.
            callback.bindProcessorLifCycle(processor);
        }
        // When delayed is false, delayMs is ignored and the request starts immediately.
        processor.schedule(delayed ? delayMs : 0);
    }

    /**
     * 执行请求（同 process）
     */
    public static void execute(BaseRequest request, PostingCallback callback) {
        process(request, callback);
    }

    /**
     * 取消请求：之后不再回调，也不再重复请求
     *
     * @param mayInterruptIfRunning 是否中断正在执行的后台线程
     * @return 取消前请求未被取消时返回 true
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A second call still cancels again but returns false, because the flag was already set.
        boolean wasCancelled = cancelled;
        cancelled = true;
        // Removes a pending delayed start or repeat; a request already running is stopped only
        // through its Future below.
        getMainHandler().removeCallbacks(startTask);
        Future<?> running = future;
        if (running != null) {
            running.cancel(mayInterruptIfRunning);
        }
        return !wasCancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void schedule(long delayMs) {
        if (delayMs > 0) {
            getMainHandler().postDelayed(startTask, delayMs);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            getMainHandler().post(startTask);
        }
    }

    /**
     * 主线程：通知开始，然后在后台线程请求
     */
    @SuppressWarnings("unchecked")
    private void start() {
        // Covers a start that was already posted or queued when cancel ran.
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onPostingStarted(request);
        }
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                post();
            }
        });
    }

    /**
     * 后台线程：执行请求，把结果交给主线程
     */
    private void post() {
        try {
            // With no callback, the request processes itself with a null argument and its reply is
            // discarded.
            final Object reply = callback != null ? callback.onPosting(request) : request.process(null);
            runOnMain(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    // Cancellation is checked again on the main thread, because cancel may run
                    // while the background call is in flight; repeat still runs but does nothing
                    // once cancelled.
                    if (!cancelled && callback != null) {
                        callback.onPostingComplete(request, (ResponseBody2) reply);
                    }
                    repeat();
                }
            });
        } catch (final Exception e) {
            Logger.logErrorWithTag(TAG, "request failed: " + request + ", " + e);
            // Only GCIOException carries its own code; any other exception, including a runtime
            // one thrown by onPosting, is reported as NET_ERROR.
            final int errorCode = e instanceof GCIOException ? ((GCIOException) e).getErrorCode()
                    : GCIOException.NET_ERROR;
            runOnMain(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    if (!cancelled && callback != null) {
                        callback.onPostingFailed(request, errorCode, e);
                    }
                    repeat();
                }
            });
        }
    }

    private void repeat() {
        // The next run is scheduled only after the previous result is delivered, so runs never
        // overlap. For example, with intervalMs 5000 and a request that takes 2 s, starts are
        // about 7 s apart.
        if (!cancelled && intervalMs > 0) {
            getMainHandler().postDelayed(startTask, intervalMs);
        }
    }

    private static void runOnMain(Runnable task) {
        getMainHandler().post(task);
    }
}
