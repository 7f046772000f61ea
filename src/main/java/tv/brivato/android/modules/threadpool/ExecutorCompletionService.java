/*
 * Runs submitted work on a LoggingThreadPool and hands each finished future to a completion queue.
 * It also counts completions, so that an optional completion task runs once all submitted work is
 * done. Each submit records the future in executeQueue and executes a QueueingFuture wrapper,
 * whose done callback queues the future and compares the done count with executeQueue's size.
 * Submission and done share one lock, the pool is rebuilt lazily after shutdown, and reset starts
 * the counting over.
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

import tv.brivato.android.entities.db.Resource;

import tv.brivato.android.modules.log.DebugLog;
public class ExecutorCompletionService<V> implements CompletionService<V>,Executor {
    private final String TAG = ExecutorCompletionService.class.getSimpleName();
    private final int CORE_POOL_SIZE = 1;
    /**
     * Used as both core and maximum size, so the pool runs at most three threads and queues
     * further work.
     */
    private final int MAX_POOLL_SIZE = 3;
    private final long KEEP_ALIVE_TIME = 5;

    private final Object lock = new Object();
    /**
     * Holds every future submitted since the last reset; its size is the submitted count that done
     * compares against completedCount.
     */
    private volatile BlockingQueue<Future<V>> executeQueue = new LinkedBlockingDeque<Future<V>>();

    private LoggingThreadPool executor;

    private volatile BlockingQueue<Future<V>> completionQueue;
    /**
     * Run on the pool when completedCount reaches the number submitted; null means nothing extra
     * runs.
     */
    private volatile Runnable completionTask;
    private volatile int completedCount;


    public ExecutorCompletionService() {
        executor = new LoggingThreadPool(MAX_POOLL_SIZE, MAX_POOLL_SIZE, 0, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),new DefaultThreadFactory("oil"));
        completionQueue = new LinkedBlockingQueue<Future<V>>();
    }

    public ExecutorCompletionService(final LoggingThreadPool executor) {
        if (executor == null)
            throw new NullPointerException();
        this.executor = executor;
        completionQueue = new LinkedBlockingQueue<Future<V>>();
    }

    public ExecutorCompletionService(final LoggingThreadPool executor, final BlockingQueue<Future<V>> completionQueue) {
        if (executor == null || completionQueue == null)
            throw new NullPointerException();
        this.executor = executor;
        this.completionQueue = completionQueue;
    }

    /**
     * With a pool present, task creation is delegated to its createTask; a plain FutureTask is
     * used only when executor is null.
     */
    private RunnableFuture<V> newTaskFor(Callable<V> task) {
        if (executor == null)
            return new FutureTask<V>(task);
        else
            return executor.createTask(task);
    }

    private RunnableFuture<V> newTaskFor(Runnable task, V result) {
        if (executor == null)
            return new FutureTask<V>(task, result);
        else
            return executor.createTask(task, result);
    }


    @Override
    public Future<V> submit(Callable<V> task) {
        DebugLog.debug(TAG, "submit Callable");
        if (task == null) throw new NullPointerException();
        // Holding the lock here makes a fast-finishing task's done wait until submit returns, so
        // done's count never runs ahead of the recorded submissions.
        synchronized (lock) {
            RunnableFuture<V> f = newTaskFor(task);
            executeQueue.add(f);
            getExecutor().execute(new QueueingFuture(f,null));
            return f;
        }
    }

    @Override
    public Future<V> submit(Runnable task, V result) {

        DebugLog.debug(TAG, "submit(Runnable,result)");
        if (task == null) throw new NullPointerException();
        synchronized (lock) {
            RunnableFuture<V> f = newTaskFor(task, result);
            executeQueue.add(f);
            getExecutor().execute(new QueueingFuture(f,null));
            return f;
        }
    }

    /**
     * Attaches mark to the wrapper for logging in done; the returned future's result is null.
     */
    public Future<V> submit(Runnable task, Object mark, Object result) {
        DebugLog.debug(TAG, "submit(Runnable)");
        if (task == null) throw new NullPointerException();
        synchronized (lock) {
            RunnableFuture<V> f = newTaskFor(task,null);
            executeQueue.add(f);
            getExecutor().execute(new QueueingFuture(f,mark));
            return f;
        }

    }

    /**
     * Retrieves and removes the next completed future, waiting if none is present.
     */
    @Override
    public Future<V> take() throws InterruptedException {

        return completionQueue.take();
    }

    /**
     * Retrieves and removes the next completed future, or {@code null} if none is present.
     */
    @Override
    public Future<V> poll() {
        return completionQueue.poll();
    }

    /**
     * Retrieves and removes the next completed future, waiting up to the given time.
     * @return the completed future or {@code null} if retrieval timed out
     */
    @Override
    public Future<V> poll(long timeout, TimeUnit unit) throws InterruptedException {
        return completionQueue.poll(timeout, unit);
    }

    /**
     * Executes the given command on the pool, recreating the pool if it was shut down.
     *
     * @param command the runnable task
     */
    @Override
    public void execute(Runnable command) {
        DebugLog.verbose(TAG, "execute,ActiveCount=" + getExecutor().getActiveCount() + ",TaskCount=" + getExecutor().getTaskCount()+",queue size="+getExecutor().getQueue().size());
        getExecutor().execute(command);
    }

    /**
     * The unsynchronized test skips locking on the common path; the test is repeated under the
     * class lock so two threads cannot both replace the pool.
     */
    private LoggingThreadPool getExecutor(){
        if(executor == null || executor.isShutdown() || executor.isTerminated()){
            synchronized (ExecutorCompletionService.class){
                if(executor == null || executor.isShutdown() || executor.isTerminated()){
                    executor = new LoggingThreadPool(MAX_POOLL_SIZE, MAX_POOLL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),new DefaultThreadFactory("oil"));
                }
            }
        }
        return executor;
    }

    public BlockingQueue<Runnable> getQueue(){
        return executor.getQueue();
    }

    /**
     * FutureTask calls done once this wrapper finishes, either after the inner task's run returns
     * or on cancellation, and that is where completion is reported.
     */
    private class QueueingFuture extends FutureTask<Void> {

        private final Future<V> task;
        private final Object mark;
        QueueingFuture(RunnableFuture<V> task, Object mark) {
            super(task, null);
            this.task = task;
            this.mark = mark;
        }

        @Override
        protected void done() {
            synchronized (lock){
                if(mark != null && mark instanceof Resource){
                    Resource res = (Resource)mark;

                    DebugLog.debug(TAG,"QueueingFuture,res id="+res.getId());
                }
                // The inner future, not the wrapper, is queued, so take and poll return the same
                // object that submit returned.
                completionQueue.add(task);
                completedCount++;
                int completed = completedCount;
                // Example: after three submits, the third done raises completedCount to 3, which
                // matches executeQueue's size of 3, so completionTask is queued; a fourth submit
                // then needs a fourth done before it runs again.
                int executed = executeQueue.size();
                DebugLog.debug(TAG, "QueueingFuture,done, completed size=" + completed + ",executed size=" + executed);
                // run the completion task once every submitted task has finished
                if ((completionTask != null) && ((completed == executed))  && (completed != 0)) {
                    DebugLog.debug(TAG, "QueueingFuture,execute completionTask");
                    executor.execute(completionTask);
                }
            }

        }

        @Override
        protected void setException(Throwable t) {

            super.setException(t);

            DebugLog.debug(TAG,"QueueingFuture,setException");

        }
    }

    public void awaitTermination(long timeout, TimeUnit unit){
        DebugLog.debug(TAG, "awaitTermination");
        try {
            executor.awaitTermination(timeout,unit);
        } catch (InterruptedException e) {
            DebugLog.verbose(TAG,"awaitTermination stop error");
            e.printStackTrace();
        }
    }

    /**
     * reset runs first, so the recorded futures and the completion task are dropped before the
     * pool stops; a later submit rebuilds the pool through getExecutor.
     */
    public void shutdownNow() {
        DebugLog.debug(TAG, "shutdownNow");
        reset();
        executor.shutdownNow();
    }



    public void shutdown() {
        DebugLog.debug(TAG, "shutdown");
        reset();
        executor.shutdown();
    }

    /**
     * Futures that are already running still call done after this and count toward the next round.
     */
    public void reset() {
        DebugLog.debug(TAG, "reset");
        executeQueue.clear();
        completionQueue.clear();
        completedCount = 0;
        completionTask = null;
    }

    /**
     * Runs the task at once if everything is already done: completedCount must equal
     * executeQueue's size and both must equal taskCount. Otherwise done runs it when the counts
     * meet. Example: with taskCount 4, four submitted and three done, it waits for the fourth
     * done; with taskCount 0 and nothing submitted, it runs immediately.
     */
    public void setCompletionTask(final Runnable task, final int taskCount) {
        completionTask = task;
        if (task != null) {
            int completed = completedCount;
            int executed = executeQueue.size();
            if ((completed == executed) && (completed == taskCount)) {
                DebugLog.debug(TAG, "setCompletionTask,execute OilDownloadDone.run(),completed=" + completed + ",executed=" + executed);
                executor.execute(task);
            }
        }
    }

}
