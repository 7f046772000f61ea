/*
 * FutureTask that runs one submitted task and, when it finishes, reports that task to its
 * QueueingCompletionService.
 */
package tv.brivato.android.modules.threadpool;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;

import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.modules.log.DebugLog;

class QueueingFuture extends FutureTask<Void> {
    final QueueingCompletionService owner;
    private final Future future;
    /**
     * Only logged, and only when it is a Resource; the service always passes null.
     */
    private final Object resource;

    QueueingFuture(QueueingCompletionService owner, RunnableFuture task, Object resource) {
        // Running this wrapper runs the task; the wrapper's own result is null.
        super(task, null);
        this.owner = owner;
        this.future = task;
        this.resource = resource;

    }

    // Moves the wrapped task to the completed queue; once every submitted task
    // has completed, the completion task is run.
    @Override
    protected void done() {

        synchronized (owner.lock) {
            if (resource != null && resource instanceof Resource) {
                Resource res = (Resource) resource;
                DebugLog.debug(owner.TAG, "QueueingFuture,res id=" + res.getId());
            }
            owner.completedFutures.add(future);
            int completed = ++owner.completedCount;
            int executed = owner.submittedFutures.size();
            DebugLog.debug(owner.TAG, "QueueingFuture,done, completed size=" + completed + ",executed size=" + executed);

            // Example: with three submits since reset and a completion task set, the third done
            // sees completed 3 and executed 3 and queues the completion task.
            if (owner.completionTask != null && completed == executed && completed != 0) {
                DebugLog.debug(owner.TAG, "QueueingFuture,execute completionTask");
                owner.executor.execute(owner.completionTask);
            }
        }
    }

    @Override
    protected void setException(Throwable t) {
        // super.setException finishes the wrapper and so runs done before this line logs.
        super.setException(t);
        DebugLog.debug(owner.TAG, "QueueingFuture,setException");
    }
}
