package tv.brivato.android.modules.oil;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its tasks one after another, in the order given; each finished task starts the next.
 * {@link #scheduleNext()} starts the next one at once, for a caller that gives up waiting on the
 * current one (a paused download).
 */
public class TaskExecutor implements Executor {

    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable task) {
        // The task runs inside try/finally so that one which throws still starts the next. Without
        // it, active would stay set and the queue would stall.
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // A new task starts directly only when idle. While a task runs, its finally picks up the
        // queue.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        // A null poll leaves active null, which lets the next execute() start at once.
        active = tasks.poll();
        if (active != null) {
            threads.execute(active);
        }
    }
}
