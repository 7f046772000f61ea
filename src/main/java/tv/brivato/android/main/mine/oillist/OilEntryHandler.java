/*
 * Applies the fragment's numbered entry messages to the fragment passed into onMessage, turning
 * each code into a list update.
 */
package tv.brivato.android.main.mine.oillist;

import android.os.Message;

import tv.brivato.android.entities.oil.aidl.OilEntry;
import tv.brivato.android.utils.WeakHandler;

class OilEntryHandler extends WeakHandler<OilEntryFragment> {

    public OilEntryHandler(OilEntryFragment OilEntryFragment) {
        super(OilEntryFragment);
    }

    @Override
    protected void onMessage(OilEntryFragment OilEntryFragment, Message message) {
        // The codes match the fragment's senders. 2 (finished) and 5 (removed) both remove the
        // entry, 4 (changed) adds or updates it, and 3 (paused) merges the pause state. Any other
        // code is ignored.
        switch (message.what) {
            case 2:
                OilEntryFragment.removeEntry((OilEntry) message.obj);
                break;
            case 4:
                OilEntryFragment.addEntry((OilEntry) message.obj);
                break;
            case 3:
                OilEntryFragment.pauseEntry((OilEntry) message.obj);
                break;
            case 5:
                OilEntryFragment.removeEntry((OilEntry) message.obj);
                break;
            default:
                break;
        }
    }
}
