/*
 * Message handler tied to an OilRecommendFragment: the owner goes to the WeakHandler base, the
 * first argument is kept in fragment, and onMessage has an empty body.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class OilRecommendMessageHandler extends WeakHandler<OilRecommendFragment> {
    final OilRecommendFragment fragment;

    public OilRecommendMessageHandler(OilRecommendFragment fragment, OilRecommendFragment owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    protected void onMessage(OilRecommendFragment fragment, Message message) {
    }
}
