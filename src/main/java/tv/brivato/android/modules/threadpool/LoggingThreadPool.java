/*
 * ThreadPoolExecutor that logs queue and task counts before each task runs and lets callers build
 * tasks through its protected task factory.
 */
package tv.brivato.android.modules.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.brivato.android.modules.log.DebugLog;

public class LoggingThreadPool extends ThreadPoolExecutor {
    private static final String TAG = LoggingThreadPool.class.getSimpleName();

    public LoggingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
    /**
     * Lets QueueingCompletionService build futures through this pool's newTaskFor, so any override
     * of newTaskFor applies to them too.
     */
    public<T> RunnableFuture<T> createTask(Runnable r, T result){
        return newTaskFor(r,result);
    }
    public<T> RunnableFuture<T> createTask(Callable<T> c){
        return newTaskFor(c);
    }

    /**
     * Only delegates; nothing is logged after a task.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // The counts are snapshots taken while other workers run, and the string is built even
        // when verbose logging is off.
        DebugLog.verbose(TAG, "beforeExecute," + t.getName() + ",queue size=" + getQueue().size() + ",TaskCount=" + getTaskCount() + ",ActiveCount=" + getActiveCount() + ",CompletedTaskCount=" + getCompletedTaskCount() );
    }

    @Override
    protected void terminated() {
        super.terminated();
    }
}
