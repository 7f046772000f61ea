/*
 * Callbacks for scan results and for the radio turning on or off.
 */
package tv.brivato.android.network.wifi.listener;

import tv.brivato.android.network.wifi.WifiList;

public interface WifiStatusListener {

	void OnScaned(WifiList list);

	void OnOpend();

	void OnClosed();
}
