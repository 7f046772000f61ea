/*
 * Callback receiving a single integer status each time it changes.
 */
package tv.brivato.android.modules.oil.online;

public interface OnlineStatusListener {
    public void onStatusChanged(int status);
}
