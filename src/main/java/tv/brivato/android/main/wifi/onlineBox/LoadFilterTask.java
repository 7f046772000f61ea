/*
 * Background job queued by loadFilter: it fetches the type filter, stores it on the fragment, and
 * reports the outcome to typeHandler as message 0 or 1.
 */
package tv.brivato.android.main.wifi.onlineBox;

import tv.brivato.android.modules.log.DebugLog;

class LoadFilterTask implements Runnable {
    final OnlineBoxFragment fragment;

    LoadFilterTask(final OnlineBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The field is written here on the pool thread and read later by OnlineFilterHandler,
        // which checks it for null again.
        fragment.filter = fragment.filterBiz.fetchFilter();
        DebugLog.verbose("OnlineBoxFragment", "getFilter=" + String.valueOf(fragment.filter));
        // 1 = fetch failed, 0 = fetch succeeded
        if (fragment.filter == null) {
            fragment.typeHandler.sendEmptyMessage(1);
        } else {
            fragment.typeHandler.sendEmptyMessage(0);
        }
    }
}
