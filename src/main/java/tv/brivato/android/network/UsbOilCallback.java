/*
 * UsbOilListener implementation that keeps a reference to the NetworkStateReceiver that registers
 * it in init.
 */
package tv.brivato.android.network;

import tv.brivato.android.modules.usboilservice.UsbOilListener;

class UsbOilCallback
        implements UsbOilListener {
    final NetworkStateReceiver owner;

    UsbOilCallback(NetworkStateReceiver owner) {
        this.owner = owner;
    }

}
