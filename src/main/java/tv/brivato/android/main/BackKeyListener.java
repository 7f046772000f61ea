/*
 * Single-method callback for back handling, where onBack reports its outcome as a boolean.
 */
package tv.brivato.android.main;

public interface BackKeyListener {
    /**
     * 处理后退
     */
    public boolean onBack();
}
