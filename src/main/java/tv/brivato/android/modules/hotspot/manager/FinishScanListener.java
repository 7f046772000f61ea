/*
 * Callback that receives the client list once an ARP scan completes.
 */
package tv.brivato.android.modules.hotspot.manager;

import java.util.ArrayList;

public interface FinishScanListener {
    public void onFinishScan(ArrayList<ClientScanResult> clients);
}
