/*
 * Message handler tied to an OilSvideoFragment: the owner goes to the WeakHandler base, the first
 * argument is kept in fragment, and onMessage has an empty body.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class OilSvideoMessageHandler extends WeakHandler<OilSvideoFragment> {
    final OilSvideoFragment fragment;

    public OilSvideoMessageHandler(OilSvideoFragment fragment, OilSvideoFragment owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    protected void onMessage(OilSvideoFragment fragment, Message message) {
    }
}
