/*
 * Fetches one page with the fragment's query, stores it and the next page index on the fragment,
 * then tells the fragment's handler the outcome by message code.
 */
package tv.brivato.android.main.wifi.onlineBox;

import tv.brivato.android.modules.log.DebugLog;

class OnlineListLoader implements Runnable {
    final OnlineResourceFragment fragment;

    OnlineListLoader(OnlineResourceFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.onlineList = this.fragment.onlineBiz.fetchOnlineList(this.fragment.listParams);
        DebugLog.verbose("OnlineResourceFragment", "getOnlineList=" + this.fragment.onlineList);
        // Codes: 0 for data on a fresh load, 2 for data on a later page, 3 for no data on a fresh
        // load, 1 for a null result on a fresh load; paging failures send nothing.
        if (this.fragment.onlineList != null && this.fragment.onlineList.getData() != null) {
            this.fragment.pageIndex = this.fragment.onlineList.getNext();
            if (this.fragment.initialized) {
                // Cleared so later runs append their pages instead of replacing the grid.
                this.fragment.initialized = false;
                this.fragment.listLoader.sendEmptyMessage(0);
                return;
            }
            this.fragment.listLoader.sendEmptyMessage(2);
        } else if (this.fragment.onlineList != null) {
            if (this.fragment.initialized) {
                this.fragment.listLoader.sendEmptyMessage(3);
            }
        } else if (this.fragment.initialized) {
            this.fragment.listLoader.sendEmptyMessage(1);
        }
    }
}
