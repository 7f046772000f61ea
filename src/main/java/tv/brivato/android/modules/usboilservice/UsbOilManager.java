/*
 * Holds a single UsbOilListener set through setListener, and a later call replaces the earlier
 * listener.
 */
package tv.brivato.android.modules.usboilservice;

public class UsbOilManager {
    private UsbOilListener listener;

    public void setListener(UsbOilListener listener){
        this.listener = listener;
    }
}
