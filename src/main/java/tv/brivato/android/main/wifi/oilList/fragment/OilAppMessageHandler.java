/*
 * Message handler tied to an OilAppFragment: the owner goes to the WeakHandler base, the first
 * argument is kept in appFragment, and onMessage has an empty body.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class OilAppMessageHandler extends WeakHandler<OilAppFragment> {
    final OilAppFragment appFragment;

    public OilAppMessageHandler(OilAppFragment fragment, OilAppFragment owner) {
        super(owner);
        this.appFragment = fragment;
    }

    @Override
    protected void onMessage(OilAppFragment fragment, Message message) {
    }
}
