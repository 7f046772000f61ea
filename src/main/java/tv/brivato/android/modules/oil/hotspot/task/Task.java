/*
 * One-method contract for the task classes; their inputs come from their constructors.
 */
package tv.brivato.android.modules.oil.hotspot.task;

public interface Task {
    void run();
}
