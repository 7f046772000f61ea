/*
 * WeakHandler bound to WifiFragment that receives the oil start (what 1) and oil stop (what 0)
 * messages posted by WifiFragment.
 */
package tv.brivato.android.main.wifi;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class WifiFragmentMessageHandler extends WeakHandler<WifiFragment>{
    public WifiFragmentMessageHandler(WifiFragment owner){
        super(owner);
    }
    @Override
    protected void onMessage(WifiFragment owner, Message message) {
        switch (message.what) {
            default:
                return;
        }
    }
}
