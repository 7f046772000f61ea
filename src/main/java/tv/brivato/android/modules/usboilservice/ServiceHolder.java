/*
 * Holds one network status callback and forwards status values to it, dropping them when none is
 * set; startup and shutdown are native methods.
 */
package tv.brivato.android.modules.usboilservice;

public class ServiceHolder {
    private INetworkStatusCallback mNetworkStatusCB;

    public void setNetworkStatusCallback(INetworkStatusCallback cb)
    {
        mNetworkStatusCB = cb;
    }

    public void nativeCallBackNetworkStatus(int iStatus)
    {
        if (mNetworkStatusCB != null)
        {
            mNetworkStatusCB.OnNetworkStatusChange(iStatus);
        }
    }

    public native boolean startup() throws UsbOilException;

    public native boolean shutdown() throws UsbOilException;
}
