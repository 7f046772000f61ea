/*
 * Loads the online oil list for an OilListFragment according to the current network type, stores
 * it in the fragment's resourceList and reports the outcome to the fragment's uiHandler as message
 * 0 or 1. In OilListMessageHandler's scheme, 0 shows the pager and refreshes the list, and 1 shows
 * the network error. Each run also replaces the fragment's oilBiz, which OilListFilterTask later
 * uses to parse the stored list.
 */
package tv.brivato.android.main.wifi.oilList.fragment;

import tv.brivato.android.biz.oil.BslOilBiz;
import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.network.NetworkType;
import tv.brivato.android.network.NetworkUtils;

class OilListFetchTask implements Runnable {
    final OilListFragment listFragment;

    OilListFetchTask(OilListFragment listFragment) {
        this.listFragment = listFragment;
    }

    public void run() {
        this.listFragment.oilBiz = new BslOilBiz(this.listFragment.getActivity());
        NetworkType networkType = NetworkUtils.getCurrentType();
        // JYB fetches with true and logs the result; WIFI and MOBILE fetch with false; any other
        // type reports message 1 without fetching.
        if(networkType == NetworkType.JYB) {
            this.listFragment.resourceList = this.listFragment.oilBiz.fetchBslOnlineList(true);
            DebugLog.verbose("OilListFragment", "getResourceList(), list =" + this.listFragment.resourceList);
            // A null list counts as failure and sends 1 with hasLoaded true; any list sends 0 with
            // hasLoaded false.
            if(this.listFragment.resourceList == null) {
                this.listFragment.uiHandler.sendEmptyMessage(1);
                this.listFragment.hasLoaded = true;
            } else {
                this.listFragment.uiHandler.sendEmptyMessage(0);
                this.listFragment.hasLoaded = false;
            }
        } else if(networkType != NetworkType.WIFI && networkType != NetworkType.MOBILE) {
            this.listFragment.uiHandler.sendEmptyMessage(1);
            this.listFragment.hasLoaded = true;
        } else {
            this.listFragment.resourceList = this.listFragment.oilBiz.fetchBslOnlineList(false);
            if(this.listFragment.resourceList == null) {
                this.listFragment.uiHandler.sendEmptyMessage(1);
                this.listFragment.hasLoaded = true;
            } else {
                this.listFragment.uiHandler.sendEmptyMessage(0);
                this.listFragment.hasLoaded = false;
            }
        }

    }
}
