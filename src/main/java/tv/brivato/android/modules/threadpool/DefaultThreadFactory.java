/*
 * Builds named daemon threads for a pool, all in the one thread group chosen when the factory is
 * made.
 */
package tv.brivato.android.modules.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import tv.brivato.android.modules.log.DebugLog;

public class DefaultThreadFactory implements ThreadFactory {
    private static final String TAG = DefaultThreadFactory.class.getSimpleName();
    /**
     * Static, so every factory in the process gets its own pool number even when prefixes match.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    DefaultThreadFactory(String prefix) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        DebugLog.verbose(TAG, "DefaultThreadFactory(),ThreadGroup name=" + group.getName());
        // Example: the first factory built with prefix "oil" names its threads
        // oil-pool-1-thread-1, oil-pool-1-thread-2, and so on.
        namePrefix = prefix + "-pool-" +
                poolNumber.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        String name = namePrefix + threadNumber.getAndIncrement();
        Thread t = new Thread(group, r,
                name,
                0);
        // Daemon threads do not keep the JVM alive on their own.
        if (!t.isDaemon())
            t.setDaemon(true);
        DebugLog.verbose(TAG, "newThread," + name);
        // A thread whose inherited priority is 1 keeps it; any other priority is set to 9.
        if (t.getPriority() != 1)
            t.setPriority(9);
        return t;
    }
}
