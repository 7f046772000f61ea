/*
 * Tests QueueingCompletionService through its package-visible executor and completionTask fields,
 * as well as submit, execute, take and shutdownNow. The tests check that the completion task runs
 * once after every submitted task is done, even if a finished future was taken from the queue
 * first. They also check that a submit after shutdownNow still runs and is queued for take.
 */
package tv.brivato.android.modules.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class QueueingCompletionServiceTest {

    @Test(timeout = 10000)
    public void completionTaskRunsOnceWhenEverySubmittedTaskIsDone() throws Exception {
        QueueingCompletionService<String> service = new QueueingCompletionService<String>();
        // The default pool is stopped, then replaced by a one-thread pool, so that tasks run
        // strictly in submission order.
        service.executor.shutdownNow();
        service.executor = new LoggingThreadPool(1, 1, 0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("test"));
        AtomicInteger runs = new AtomicInteger();
        service.completionTask = runs::incrementAndGet;
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch fence = new CountDownLatch(1);
        // The first task blocks on gate, so both submits and the fence queue up behind it before
        // any of them can finish.
        service.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        service.submit(() -> "a");
        service.submit(() -> "b");
        // On the one-thread pool the fence runs last, so once fence.await() returns, every earlier
        // task has run.
        service.execute(fence::countDown);

        gate.countDown();
        fence.await();
        // shutdown followed by awaitTermination lets any work still queued on the pool end before
        // runs is read.
        service.executor.shutdown();
        assertTrue(service.executor.awaitTermination(5, TimeUnit.SECONDS));

        // The count must be exactly 1 for four tasks, not one per task.
        assertEquals(1, runs.get());
    }

    @Test(timeout = 10000)
    public void completionTaskStillRunsWhenAFinishedFutureWasTakenFirst() throws Exception {
        QueueingCompletionService<String> service = new QueueingCompletionService<String>();
        CountDownLatch ran = new CountDownLatch(1);
        service.completionTask = ran::countDown;
        CountDownLatch gate = new CountDownLatch(1);
        // "a" can finish while "b" waits on gate, so take() below must return the first future.
        Future<String> first = service.submit(() -> "a");
        service.submit(() -> {
            gate.await();
            return "b";
        });

        assertSame(first, service.take());
        // "b" is released only after "a" was taken, which checks that removing a future by take()
        // does not keep the completion task from running.
        gate.countDown();

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        service.shutdownNow();
    }

    @Test(timeout = 10000)
    public void submitAfterShutdownRunsOnANewPool() throws Exception {
        QueueingCompletionService<String> service = new QueueingCompletionService<String>();
        // The service is shut down before any submit, so the submit below must find a pool that
        // still works.
        service.shutdownNow();

        Future<String> f = service.submit(() -> "x");

        assertEquals("x", f.get(5, TimeUnit.SECONDS));
        // The same future must also be handed out by take(), showing that completed work is queued
        // after a restart.
        assertSame(f, service.take());
        service.shutdownNow();
    }
}
