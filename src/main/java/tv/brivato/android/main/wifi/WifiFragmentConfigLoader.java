/*
 * Runs on ThreadPools' single executor, queued by reloadNetworkData. It fetches the network config
 * through fragment.oilBiz, copies the config into WifiState's static fields, and then asks
 * refreshHandler to redraw the header.
 */
package tv.brivato.android.main.wifi;

import tv.brivato.android.network.wifi.WifiState;

class WifiFragmentConfigLoader implements Runnable{
    final WifiFragment fragment;
    WifiFragmentConfigLoader(WifiFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.netConfig = fragment.oilBiz.fetchConfigInfo();
        if (fragment.netConfig != null) {
            WifiState.env = fragment.netConfig.getEnv();
            WifiState.wanAuth = fragment.netConfig.getWan_auth();
            WifiState.login = fragment.netConfig.getLogin();
        } else {
            WifiState.env = 1;
        }
        fragment.refreshHandler.sendEmptyMessage(0);
    }
}
