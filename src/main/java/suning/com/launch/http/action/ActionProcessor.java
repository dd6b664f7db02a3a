/*
 * Runs one BaseAction per instance on a shared thread pool and reports the outcome on the Looper
 * thread of a static Handler. execute or executeWithDelay fills the worker, links the listener
 * through setProcessor, and calls onPreExecute on the caller's thread. It then submits the
 * FutureTask. When the task completes, done() waits for the delay latch released by a helper
 * thread, then posts a message that ResultHandler routes to finish, onFailure or onEmptyResult,
 * which pass the result to the listener. The cancelled flag is checked again at delivery, so a
 * late cancel turns a success into an empty result.
 */
package suning.com.launch.http.action;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import suning.com.launch.http.listener.RequestListener;
import suning.com.launch.http.reply.Reply;
import com.mivaro.goldcloud.utils.Logger;

public class ActionProcessor {

    /**
     * Pool sizing follows the core count: with 4 cores the pool keeps 5 core threads and may grow
     * to 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Holds at most 128 waiting tasks. ThreadPoolExecutor adds threads beyond the core size only
     * once this queue is full. In the 4-core case, with 9 busy threads and 128 queued tasks, a
     * further execute throws RejectedExecutionException under the default policy.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(128);
    /**
     * Names threads "AsyncTask #1", "AsyncTask #2" and so on, with one counter shared by every
     * thread this pool creates.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1,
            TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

    /**
     * Set before the future is cancelled, so isCancelled reports true even when future.cancel
     * returns false because the task had already completed.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();

    private final Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The factory methods write RUNNING, and only finish writes FINISHED; the failure and empty
     * paths leave it RUNNING.
     */
    private volatile Status status = Status.PENDING;
    /**
     * Single-count latch that holds back result delivery until the releaseAfterDelay thread counts
     * it down.
     */
    private CountDownLatch delayLatch = new CountDownLatch(1);

    private final Worker worker = new Worker() {
        public Reply runTask() throws Exception {
            // Pool threads are reused, so the thread keeps this background priority for the later
            // tasks it runs.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            return runAction(action);
        }

        @Override
        public Reply call() throws Exception {
            return runTask();
        }
    };

    /**
     * done() runs on the thread that completed or cancelled the task: the pool thread on normal
     * completion, or the caller of cancel.
     */
    private final FutureTask<Reply> future = new FutureTask<Reply>(worker) {
        @Override
        protected void done() {
            Reply result = null;
            try {
                // Must start before awaitResult, which blocks on delayLatch; only this helper
                // thread counts the latch down, so without it done() would block forever.
                releaseAfterDelay();
                // timeoutMillis is 0 unless set, which selects the untimed wait. A
                // TimeoutException from the timed wait falls into the generic Exception branch and
                // is reported as a failure.
                if (worker.timeoutMillis > 0) {
                    result = awaitResult(worker.timeoutMillis, TimeUnit.MILLISECONDS);
                } else {
                    result = awaitResult();
                }
            } catch (InterruptedException e) {
                // Exceptions thrown by the action arrive wrapped in ExecutionException; an
                // interrupt while waiting on the latch ends up here. Both reach onFailure.
                RESULT_HANDLER.obtainMessage(MESSAGE_FAILED, new ResultMessage(ActionProcessor.this, e))
                        .sendToTarget();
                Logger.printStackTrace(e);
                return;
            } catch (ExecutionException e) {
                RESULT_HANDLER.obtainMessage(MESSAGE_FAILED, new ResultMessage(ActionProcessor.this, e))
                        .sendToTarget();
                Logger.printStackTrace(e);
                return;
            } catch (CancellationException e) {
                // For a cancelled future, super.get throws before the latch is awaited. The
                // message carries no reply, so onEmptyResult receives null.
                RESULT_HANDLER.obtainMessage(MESSAGE_EMPTY, new ResultMessage(ActionProcessor.this, e))
                        .sendToTarget();
                Logger.printStackTrace(e);
                return;
            } catch (Exception e) {
                RESULT_HANDLER.obtainMessage(MESSAGE_FAILED, new ResultMessage(ActionProcessor.this, e))
                        .sendToTarget();
                Logger.printStackTrace(e);
                return;
            } finally {
                // Runs on every path. After a failure it queues a no-op runnable behind the
                // failure message. On success the finally clause runs before the send below, so
                // the no-op goes ahead of the result message.
                RESULT_HANDLER.post(emptyTask);
            }
            RESULT_HANDLER.obtainMessage(MESSAGE_POST_RESULT, new ResultMessage(ActionProcessor.this, result))
                    .sendToTarget();
        }

        // done() is called only after completion, so super.get() returns at once and the real wait
        // is the latch. For example, with delayMillis 500 the result message goes out about 500 ms
        // after the action ends.
        public Reply awaitResult() throws InterruptedException, ExecutionException {
            Reply result = super.get();
            delayLatch.await();
            return result;
        }

        public Reply awaitResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
                TimeoutException {
            Reply result = super.get(timeout, unit);
            delayLatch.await();
            return result;
        }

        // Overridden so outside callers of get also wait for the delay latch, not only for the
        // action.
        @Override
        public Reply get() throws InterruptedException, ExecutionException {
            return awaitResult();
        }

        @Override
        public Reply get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
                TimeoutException {
            return awaitResult(timeout, unit);
        }
    };

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_PROGRESS = 0x2;
    private static final int MESSAGE_EMPTY = 0x3;
    private static final int MESSAGE_FAILED = 0x4;

    /**
     * The factory methods fill these fields before the future is submitted. Handing the task to
     * the executor makes those writes visible to the pool thread.
     */
    private static abstract class Worker implements Callable<Reply> {
        RequestListener listener;
        BaseAction action;
        boolean delayed;
        long delayMillis, timeoutMillis;
    }

    private static class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ResultMessage result = (ResultMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.processor.finish(result.reply);
                    break;
                case MESSAGE_PROGRESS:
                    result.processor.onProgress(result.progress);
                    break;
                case MESSAGE_FAILED:
                    result.processor.onFailure(result.exception);
                    break;
                case MESSAGE_EMPTY:
                    result.processor.onEmptyResult(result.reply);
                    break;
            }
        }
    }

    /**
     * Built during class initialisation with the no-argument Handler constructor, so it binds to
     * the Looper of the thread that first initialises ActionProcessor; that thread must have a
     * Looper.
     */
    private static final ResultHandler RESULT_HANDLER = new ResultHandler();

    private static class ResultMessage {
        final ActionProcessor processor;
        Reply reply;
        Exception exception;
        int progress;

        ResultMessage(ActionProcessor processor, Reply reply) {
            this.processor = processor;
            this.reply = reply;
        }

        ResultMessage(ActionProcessor processor, Exception failure) {
            this.processor = processor;
            this.exception = failure;
        }
    }

    public enum Status {
        FINISHED, PENDING, RUNNING
    }

    /**
     * onPreExecute runs synchronously here, so listener.onStart happens on the calling thread
     * before the task can start. Without a listener, runAction calls action.execute(null) and no
     * listener callbacks follow.
     */
    public static final ActionProcessor execute(BaseAction action, RequestListener listener) {
        ActionProcessor result = new ActionProcessor();
        result.status = Status.RUNNING;
        result.worker.action = action;
        if (listener != null) {
            result.worker.listener = listener;
            listener.setProcessor(result);
        }
        result.onPreExecute(action);
        EXECUTOR.execute(result.future);
        return result;
    }

    /**
     * The delay takes effect only when a listener is given, because delayed and delayMillis are
     * set inside that branch.
     */
    public static final ActionProcessor executeWithDelay(BaseAction action, RequestListener listener, boolean delayed,
                                                         long delayMillis) {
        ActionProcessor result = new ActionProcessor();
        result.status = Status.RUNNING;
        result.worker.action = action;
        if (listener != null) {
            result.worker.listener = listener;
            result.worker.delayed = delayed;
            result.worker.delayMillis = delayMillis;
            listener.setProcessor(result);
        }
        result.onPreExecute(action);
        EXECUTOR.execute(result.future);
        return result;
    }

    /**
     * 在后台线程中按需延迟后释放结果等待。
     */
    private void releaseAfterDelay() {
        // One short-lived thread per completed request. An interrupted sleep is swallowed and the
        // latch is still counted down.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (worker.delayed) {
                    try {
                        Thread.sleep(worker.delayMillis);
                    } catch (Exception e) {
                    }
                }
                delayLatch.countDown();
            }
        }).start();
    }

    protected void onProgress(int progress) {
        if (!isCancelled()) {
            worker.listener.onProgress(worker.action, progress);
        }
    }

    /**
     * The original exception is only logged in done(). Unless cancelled, the listener gets code
     * 102 with a fixed network-error message.
     */
    protected void onFailure(Exception failure) {
        if (!isCancelled() && worker.listener != null) {
            worker.listener.onError(worker.action, 102, new Exception("抱歉，你所在的网络环境有些异常，请稍后再试"));
        }
    }

    /**
     * Runs on the handler thread. A cancel that lands after the task finished but before this
     * dispatch sends the result to onEmptyResult instead of onPostResult.
     */
    private void finish(Reply result) {
        if (isCancelled()) {
            onEmptyResult(result);
        } else {
            onPostResult(result);
        }
        status = Status.FINISHED;
    }

    /**
     * Reports code 101 with an empty message. It does not check isCancelled, since it is itself
     * the cancellation path.
     */
    protected void onEmptyResult(Reply result) {
        if (worker.listener != null) {
            worker.listener.onError(worker.action, 101, new Exception(""));
        }
    }

    /**
     * With a listener, the request runs through listener.execute, which in BaseRequestListener
     * calls request(null).
     */
    protected Reply runAction(BaseAction action) throws Exception {
        return worker.listener != null ? worker.listener.execute(action) : action.execute(null);
    }

    public final boolean isCancelled() {
        return future.isCancelled() || cancelled.get();
    }

    /**
     * If the task is still pending or running, true interrupts its pool thread and done() later
     * sends MESSAGE_EMPTY. If the task already completed, this returns false, and finish uses the
     * flag to pick onEmptyResult.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    protected void onPreExecute(BaseAction action) {
        if (!isCancelled() && worker.listener != null) {
            worker.listener.onStart(action);
        }
    }

    protected void onPostResult(Reply result) {
        if (!isCancelled() && worker.listener != null) {
            worker.listener.onSuccess(worker.action, result);
        }
    }
}
