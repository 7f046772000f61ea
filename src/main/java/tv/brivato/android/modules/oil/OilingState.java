/*
 * Reports whether a run is active; OilTask answers with its volatile oiling flag.
 */
package tv.brivato.android.modules.oil;

public interface OilingState {
    public boolean isOiling();
}
