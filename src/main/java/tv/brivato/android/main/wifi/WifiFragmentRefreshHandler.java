/*
 * Redraws WifiFragment's header for any message it receives; WifiFragment passes itself as both
 * fragment and owner.
 */
package tv.brivato.android.main.wifi;

import android.os.Message;

import tv.brivato.android.utils.WeakHandler;

class WifiFragmentRefreshHandler extends WeakHandler<WifiFragment>{
    final WifiFragment fragment;
    public WifiFragmentRefreshHandler(WifiFragment fragment, WifiFragment owner){
        super(owner);
        this.fragment = fragment;
    }
    @Override
    protected void onMessage(WifiFragment owner, Message message) {
        // updateHead casts getActivity to MainActivity, so the refresh is dropped once the
        // fragment is detached.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.updateHead();
    }
}
