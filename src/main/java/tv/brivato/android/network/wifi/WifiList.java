/*
 * Holds wifi entries from one scan, sorted strongest signal first; both add methods silently
 * reject entries whose isValid is false.
 */
package tv.brivato.android.network.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.brivato.android.network.wifi.entry.WifiConnectionInfo;
import tv.brivato.android.network.wifi.entry.WifiFactory;

public class WifiList extends ArrayList<WifiConnectionInfo> {
    private WifiManager mWifiManager ;

    public WifiList() {
        super();
    }

    public WifiList(WifiManager wifiManager) {
        super();

        mWifiManager = wifiManager ;

        loadScanResults(wifiManager);
    }

    private void loadScanResults(WifiManager wifiManager) {
        List<ScanResult> results = wifiManager.getScanResults();
        clear();
        // Only SSIDs WifiFactory recognises survive, and contains compares by SSID, so of two scan
        // results named Lobby#a1b2c3 the one listed first is kept even if weaker.
        for (ScanResult result : results) {
            WifiConnectionInfo entry = WifiFactory.createFromScan(result);
            if (entry != null && entry.isValid() && !contains(entry))
                addValid(entry);
        }

        // A null comparator sorts by compareTo, which puts the higher RSSI first: -40 before -70.
        Collections.sort(this, null);
    }

    public void insertValid(int index, WifiConnectionInfo object) {
        if (object.isValid()) {
            super.add(index, object);
        }
    }

    public boolean addValid(WifiConnectionInfo wifiConnectionInfo) {
        // super.add is required here; calling add would loop back through this override forever.
        return wifiConnectionInfo.isValid() && super.add(wifiConnectionInfo);
    }

    @Override
    public void add(int _hidden_spot, WifiConnectionInfo _hidden_object) {
        insertValid(_hidden_spot, _hidden_object);
    }

    @Override
    public boolean add(WifiConnectionInfo _hidden_object) {
        return addValid(_hidden_object);
    }
}
