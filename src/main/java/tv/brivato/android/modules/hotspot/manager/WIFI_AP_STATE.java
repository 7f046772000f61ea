/*
 * Access point states; getWifiApState picks constants by ordinal, so their order matters.
 */
package tv.brivato.android.modules.hotspot.manager;

public enum WIFI_AP_STATE {
	WIFI_AP_STATE_DISABLING, 
	WIFI_AP_STATE_DISABLED, 
	WIFI_AP_STATE_ENABLING,
	WIFI_AP_STATE_ENABLED, 
	WIFI_AP_STATE_FAILED
}
