/*
 * Callback told of network status changes, passed as USBNetwork_On or USBNetwork_Off.
 */
package tv.brivato.android.modules.usboilservice;

public interface INetworkStatusCallback {
    static final int USBNetwork_On = 1;
    static final int USBNetwork_Off = 2;

    public void OnNetworkStatusChange(int iStatus);
}
