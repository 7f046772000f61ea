/*
 * Wraps the hidden WifiManager access point calls through reflection and finds connected clients
 * by reading the kernel ARP table. Reflection failures are caught and logged, and turn into null,
 * false or WIFI_AP_STATE_FAILED results instead of exceptions. Both enabling paths turn Wi-Fi off
 * first. Where WifiConfiguration has an mWifiApProfile field, the SSID, key and DHCP flag are also
 * copied into that nested object, and the SSID can be read back from it.
 */
package tv.brivato.android.modules.hotspot.manager;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;

import tv.brivato.android.modules.log.DebugLog;
import tv.brivato.android.utils.DeviceUtil;

public class WifiApManager {
	public static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
	public static final String EXTRA_WIFI_AP_STATE = "wifi_state";
	public static final String EXTRA_PREVIOUS_WIFI_AP_STATE = "previous_wifi_state";

	final String TAG = WifiApManager.class.getSimpleName();

	private final WifiManager mWifiManager;
	Context context;
	/**
	 * Number of trailing device-id characters used in the generated SSID.
	 */
	private static final int IMEI_FOUR = 4;

    /**
     * Raw state values on the 10 to 14 scale. getWifiApState subtracts WIFI_AP_STATE_DISABLING
     * from such values to reach enum ordinals.
     */
    public static final int WIFI_AP_STATE_DISABLING = 10;
	public static final int WIFI_AP_STATE_DISABLED = 11;
	public static final int WIFI_AP_STATE_ENABLING = 12;
	public static final int WIFI_AP_STATE_ENABLED = 13;
	public static final int WIFI_AP_STATE_FAILED = 14;

	public WifiApManager(Context context) {
		this.context = context;
		mWifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

	}

	/**
	 * Builds the device model, "_" and the last four characters of the device id, so an id ending
	 * in 1234 gives "model_1234". The id needs at least four characters, or substring throws.
	 */
	public static String getWifiAPSSID(Context context) {
		String deviceid = DeviceUtil.getDeviceId(context);
		String deviceidfour = deviceid.substring(deviceid.length() - IMEI_FOUR);
		return DeviceUtil.getDeviceModel()+"_"+deviceidfour;
	}

	/**
	 * Returns the configured SSID, and falls back to the SSID field of the nested mWifiApProfile
	 * object when the standard field is null. It returns null when there is no configuration, no
	 * profile or a missing field.
	 */
	public String getApSSID() {
		WifiConfiguration configuration = getWifiApConfiguration();
		if (configuration == null) {
			return null;
		}
		String ssid = configuration.SSID;
		DebugLog.verbose(TAG, "configuration" + configuration);
		if (ssid == null) {
			try {
				Field mWifiApProfileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
				// A field whose modifiers are anything other than plain public, such as private or
				// public final, is made accessible first.
				if (mWifiApProfileField.getModifiers() != Modifier.PUBLIC) {
					mWifiApProfileField.setAccessible(true);
				}
				Object mWifiApProfileObj = mWifiApProfileField.get(configuration);
				if (mWifiApProfileObj == null) {
					return null;
				}
				Field SSIDField = mWifiApProfileObj.getClass().getDeclaredField("SSID");
				if (SSIDField.getModifiers() != Modifier.PUBLIC) {
					SSIDField.setAccessible(true);
				}
				ssid = (String) SSIDField.get(mWifiApProfileObj);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return ssid;
	}

	/**
	 * Scans on a new thread because isReachable can block for up to reachableTimeout milliseconds
	 * per entry. The result is posted to the main looper, so the listener runs on the main thread,
	 * even after a failed scan.
	 */
	public void getClientList(final boolean onlyReachables, final int reachableTimeout, final FinishScanListener finishScanListener) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				final ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader("/proc/net/arp"));
					String line;
					while ((line = br.readLine()) != null) {
						// The ARP table columns are IP address, HW type, flags, HW address, mask
						// and device, so index 0 is the IP, index 3 the MAC and index 5 the
						// interface.
						String[] arpLineList = line.split(" +");
						if (arpLineList != null && arpLineList.length >= 4) {
							String mac = arpLineList[3];
							// Skips the header line, whose fourth token is "type", and any row
							// without a six-part colon-separated address.
							if (mac.matches("..:..:..:..:..:..")) {
								boolean isReachable = InetAddress.getByName(arpLineList[0]).isReachable(reachableTimeout);
								// With onlyReachables false, every parsed row is kept and
								// isReachable only records the probe result.
								if (!onlyReachables || isReachable) {
									result.add(new ClientScanResult(arpLineList[0], arpLineList[3], arpLineList[5], isReachable));
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception ends the scan, and the rows gathered so far are still
					// delivered.
					DebugLog.error(TAG, "", e);
				} finally {
					try {
						if (br != null) {
							br.close();
						}
					} catch (IOException e) {
						DebugLog.error(TAG, "", e);
					}
				}
				
				Handler handler = new Handler(context.getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						finishScanListener.onFinishScan(result);
					}
				});
			}
		});
		t.start();
	}
	public void getClientList(final boolean onlyReachables, final FinishScanListener finishScanListener) {
		// Uses a 300 ms reachability timeout.
		getClientList(onlyReachables,300,finishScanListener);
	}

	/**
	 * Returns null when the hidden method is missing or fails.
	 */
	public WifiConfiguration getWifiApConfiguration() {
		WifiConfiguration config = null;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
			config = (WifiConfiguration) method.invoke(mWifiManager);
		} catch (Exception e) {
			DebugLog.error(TAG, "getWifiApConfiguration", e);
		}
		return config;
	}

	public WIFI_AP_STATE getWifiApState() {
		WIFI_AP_STATE ret = WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApState");
			int tmp = ((Integer) method.invoke(mWifiManager)).intValue();
			/*
			 * state值可能偏移10
			 */
			if (tmp >= WIFI_AP_STATE_DISABLING) {
				// For example, a raw 13 becomes 3, which is WIFI_AP_STATE_ENABLED.
				tmp = tmp - WIFI_AP_STATE_DISABLING;
			}
			// A value outside 0 to 4 after the shift throws, and the catch maps it to
			// WIFI_AP_STATE_FAILED.
			ret = WIFI_AP_STATE.class.getEnumConstants()[tmp];
		} catch (Exception e) {
			DebugLog.error(TAG, "getWifiApState", e);
			ret = WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
		}
		return ret;
	}

	public boolean isWifiApEnabled() {
		return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
	}
	
    /**
     * Copies SSID and preSharedKey into the nested mWifiApProfile object and sets its dhcpEnable
     * to 1, restoring each field's accessibility afterwards. It does nothing when the profile is
     * null and prints any failure.
     */
    public void setHTCSSID(WifiConfiguration wconf) {
        try {
            Field mWifiApProfileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
            mWifiApProfileField.setAccessible(true);
            Object mWifiApProfileObj = mWifiApProfileField.get(wconf);
            mWifiApProfileField.setAccessible(false);
            if (mWifiApProfileObj != null) {
                Field SSIDField = mWifiApProfileObj.getClass().getDeclaredField("SSID");
                SSIDField.setAccessible(true);
                SSIDField.set(mWifiApProfileObj, wconf.SSID);

                SSIDField.setAccessible(false);

                Field preSharedKeyField = mWifiApProfileObj.getClass().getDeclaredField("key");
                preSharedKeyField.setAccessible(true);
                preSharedKeyField.set(mWifiApProfileObj, wconf.preSharedKey);
                preSharedKeyField.setAccessible(false);

                Field dhcpEnableField = mWifiApProfileObj.getClass().getDeclaredField("dhcpEnable");
                dhcpEnableField.setAccessible(true);
                dhcpEnableField.setInt(mWifiApProfileObj, 1);
                dhcpEnableField.setAccessible(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Passes the configuration to the hidden setWifiApConfiguration and returns false on any
	 * reflection failure.
	 */
	public boolean setWifiApConfiguration(WifiConfiguration config) {
		boolean ret = false;
		try {
			Method method = mWifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
			ret = ((Boolean) method.invoke(mWifiManager, config)).booleanValue();
		} catch (Exception e) {
			DebugLog.error(TAG, "setWifiApConfiguration", e);
		}
		return ret;
	}

	/**
	 * Calls the hidden setWifiApEnabled with the given configuration and returns false on any
	 * reflection failure.
	 */
	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		boolean ret = false;
		try {
			// wifi is disabled before the AP is enabled

			if (enabled) {
				mWifiManager.setWifiEnabled(false);
			}
			Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			ret = ((Boolean) method.invoke(mWifiManager, config, enabled)).booleanValue();
		} catch (Exception e) {
			DebugLog.error(TAG, "setWifiApEnabled", e);
		}
		return ret;
	}
	
    /**
     * Enables or disables the access point with a fresh configuration that carries only the given
     * SSID; when WifiConfiguration has mWifiApProfile, the SSID is also copied there. Wi-Fi is
     * switched off before the try block, ahead of any reflection.
     */
    public boolean setWifiHotspotEnabled(boolean 	enabled, String ssid) {
    	DebugLog.debug(TAG, "setWifiHotspotEnabled,enabled=" + enabled+",ssid="+ssid);
        boolean result = false;

        // wifi is disabled before the AP is enabled
        if (enabled) {
            mWifiManager.setWifiEnabled(false);
        }

        try {
            boolean isHTC = false;
            try {
                Field mWifiApProfileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
                // getDeclaredField throws instead of returning null when the field is absent, so
                // reaching this line means the field exists.
                if (mWifiApProfileField != null) {
                    isHTC = true;
                }
            } catch (NoSuchFieldException e) {
                isHTC = false;
            }

            // The same kind of fresh configuration is also passed when disabling.
            WifiConfiguration wificonf = new WifiConfiguration();
            wificonf.SSID = ssid;
            if (isHTC) setHTCSSID(wificonf);

            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            result = ((Boolean) method.invoke(mWifiManager, wificonf, enabled)).booleanValue();
            return result;
        } catch (Exception e) {
            DebugLog.error(TAG, "", e);
            return false;
        }

    }
}
