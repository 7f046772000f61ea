/*
 * Reads the Wi-Fi DHCP gateway and renders it as a dotted IPv4 string.
 */
package tv.brivato.android.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetworkUtils {

  /**
   * 从ipAddress中获取IP地址
   */
  public static String longToIpAddress(long ipAddress) {
    int[] ints = new int[4];
    ints[0] = (int) ((ipAddress >> 24) & 0xFF);
    ints[1] = (int) ((ipAddress >> 16) & 0xFF);
    ints[2] = (int) ((ipAddress >> 8) & 0xFF);
    ints[3] = (int) (ipAddress & 0xFF);
    return Integer.toString(ints[3]) + "." + Integer.toString(ints[2]) + "."
        + Integer.toString(ints[1]) + "." + Integer.toString(ints[0]);
  }

  /**
   * 获取当前网络网关
   */
  public static String getGatewayAddress(Context context) {
    String gatewayAddress = null;
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    // The result is null when no Wi-Fi service is available.
    if (wifiManager != null) {
      gatewayAddress = longToIpAddress(wifiManager.getDhcpInfo().gateway);
    }
    return gatewayAddress;
  }
}
