/*
 * Handles the messages ConfigLoadTask sends after loading config and runs the matching step on the
 * owning receiver passed to onMessage.
 */
package tv.brivato.android.network;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class NetworkHandler extends WeakHandler<NetworkStateReceiver> {

    public NetworkHandler(NetworkStateReceiver owner) {
        super(owner);
    }

    @Override
    protected void onMessage(NetworkStateReceiver owner, Message message) {
        // 0 runs a status check without the USB probe, and 1 reports Wi-Fi, which
        // sendNetworkChange may refine to JYB or hotspot. Other codes are ignored.
        switch (message.what) {
            case 0:
                owner.checkNetworkStatus(owner.appContext, false);
                break;
            case 1:
                owner.sendNetworkChange(owner.appContext, NetworkType.WIFI);
                break;
            default:
                break;
        }
    }
}
