/*
 * Message handler tied to an OilMovieFragment: the owner goes to the WeakHandler base, the first
 * argument is kept in fragment, and onMessage has an empty body.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

public class OilMovieMessageHandler extends WeakHandler<OilMovieFragment> {
    final OilMovieFragment fragment;

    public OilMovieMessageHandler(OilMovieFragment fragment, OilMovieFragment owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    protected void onMessage(OilMovieFragment fragment, Message message) {
    }
}
