/*
 * Declares one no-argument execute action for running a task.
 */
package tv.brivato.android.modules.oil.hotspot.task;

public interface ITask {
    void execute();
}
