/*
 * Callback given the previously selected and the newly selected tab positions.
 */
package tv.brivato.android.components.tab;

public interface TabChangeListener {

    void onTabChange(int pre, int now);

}
