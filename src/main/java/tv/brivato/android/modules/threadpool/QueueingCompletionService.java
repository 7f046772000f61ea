/*
 * Runs submitted tasks on a three-thread LoggingThreadPool, hands finished futures back through a
 * queue, and can run a follow-up task once every submission since the last reset has completed.
 * Each submit records its future in submittedFutures under lock and wraps it in a QueueingFuture,
 * whose completion, taken under the same lock, moves the future into completedFutures and bumps
 * completedCount. Callers drain results with take or poll; reset, shutdown and shutdownNow clear
 * the bookkeeping, and a later call recreates the pool.
 */
package tv.brivato.android.modules.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import tv.brivato.android.modules.log.DebugLog;

public class QueueingCompletionService<V> implements CompletionService<V>, Executor {
    volatile BlockingQueue<Future<V>> submittedFutures;
    volatile BlockingQueue<Future<V>> completedFutures;
    // Finished tasks since the last reset; take and poll empty completedFutures but not this.
    volatile int completedCount;
    /**
     * Run on the pool by QueueingFuture once completedCount equals the number of submitted
     * futures; reset clears it.
     */
    volatile Runnable completionTask;
    /**
     * Held by submit and by QueueingFuture.done, so counting in done never interleaves with a
     * submission.
     */
    final Object lock;
    final String TAG = QueueingCompletionService.class.getSimpleName();
    LoggingThreadPool executor;
    private final int coreSize = 1;
    private final int maxSize = 3;
    private final long keepAliveSeconds = 5L;

    public QueueingCompletionService() {
        lock = new Object();
        submittedFutures = new LinkedBlockingDeque<Future<V>>();
        // Core and maximum are both 3 and the queue is unbounded, so at most three tasks run at
        // once and the rest wait in the queue.
        executor = new LoggingThreadPool(maxSize, maxSize, 0,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new DefaultThreadFactory("oil"));
        completedFutures = new LinkedBlockingQueue<Future<V>>();
    }

    private RunnableFuture<V> newFuture(Runnable r, V v) {
        // The plain FutureTask is used only when executor is null; otherwise the pool's newTaskFor
        // builds it.
        return executor == null ? new FutureTask<V>(r, v) : executor.createTask(r, v);
    }

    private RunnableFuture<V> newFuture(Callable<V> c) {
        return executor == null ? new FutureTask<V>(c) : executor.createTask(c);
    }

    // Recreates the pool if it is missing or has been shut down.
    private LoggingThreadPool ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            // The lock is the class object, so it is shared by every instance; the second check
            // stops two threads from each building a pool.
            synchronized (QueueingCompletionService.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    executor = new LoggingThreadPool(maxSize, maxSize, 5,
                        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("oil"));
                }
            }
        }
        return executor;
    }

    public BlockingQueue<Runnable> getQueue2() {
        return executor.getQueue();
    }

    public void shutdownNow() {
        DebugLog.debug(TAG, "shutdownNow");
        // Bookkeeping is cleared before the pool stops, so tasks that finish after this still land
        // in completedFutures and raise completedCount from zero.
        reset();
        executor.shutdownNow();
    }

    public void shutdown() {
        DebugLog.debug(TAG, "shutdown");
        reset();
        executor.shutdown();
    }

    public void reset() {
        DebugLog.debug(TAG, "reset");
        submittedFutures.clear();
        completedFutures.clear();
        completedCount = 0;
        completionTask = null;
    }

    @Override
    public void execute(Runnable r) {
        // Tasks given here go straight to the pool without a QueueingFuture, so they never reach
        // completedFutures or the completion count.
        DebugLog.verbose(TAG, "execute,ActiveCount=" + ensureExecutor().getActiveCount() + ",TaskCount=" + ensureExecutor().getTaskCount() + ",queue size=" + ensureExecutor().getQueue().size());
        ensureExecutor().execute(r);
    }

    @Override
    public Future<V> poll() {
        return completedFutures.poll();
    }

    @Override
    public Future<V> poll(long timeout, TimeUnit unit) throws InterruptedException {
        return completedFutures.poll(timeout, unit);
    }

    @Override
    public Future<V> submit(Runnable task, V result) {
        DebugLog.debug(TAG, "submit(Runnable,result)");
        if (task == null) {
            throw new NullPointerException();
        }
        synchronized (lock) {

            RunnableFuture<V> f = newFuture(task, result);
            // Recorded before the wrapper is queued, so done always sees this task in the
            // submitted count.
            submittedFutures.add(f);
            // The wrapper runs f, then its done moves f, not the wrapper, into completedFutures;
            // the caller gets f back.
            ensureExecutor().execute(new QueueingFuture(this, f, null));
            return f;
        }
    }

    @Override
    public Future<V> submit(Callable<V> task) {
        DebugLog.debug(TAG, "submit Callable");
        if (task == null) {
            throw new NullPointerException();
        }
        synchronized (lock) {
            RunnableFuture<V> f = newFuture(task);
            submittedFutures.add(f);
            ensureExecutor().execute(new QueueingFuture(this, f, null));
            return f;
        }
    }

    @Override
    public Future<V> take() throws InterruptedException {
        // Blocks until a finished future arrives; futures that finished before the last reset are
        // not returned.
        return completedFutures.take();
    }
}
